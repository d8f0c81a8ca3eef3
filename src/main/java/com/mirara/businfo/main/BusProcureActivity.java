package com.mirara.businfo.main;

/**
 * 求购选项卡的页面
 */
public class BusProcureActivity extends PlainPageActivity {
}
