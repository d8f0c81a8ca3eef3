package com.mirara.businfo.main;

/**
 * 资讯选项卡的页面
 */
public class InfoMainActivity extends PlainPageActivity {
}
