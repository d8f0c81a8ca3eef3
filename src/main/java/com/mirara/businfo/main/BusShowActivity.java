package com.mirara.businfo.main;

/**
 * 展会选项卡的页面
 */
public class BusShowActivity extends PlainPageActivity {
}
