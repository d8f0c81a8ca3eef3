package com.mirara.businfo.main;

/**
 * 图片选项卡的页面
 */
public class InfoPicActivity extends PlainPageActivity {
}
