package com.mirara.businfo.main;

/**
 * 黄页选项卡的页面
 */
public class BusYellowActivity extends PlainPageActivity {
}
