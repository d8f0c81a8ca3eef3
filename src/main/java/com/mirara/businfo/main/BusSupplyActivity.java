package com.mirara.businfo.main;

/**
 * 供应选项卡的页面
 */
public class BusSupplyActivity extends PlainPageActivity {
}
