package com.mirara.businfo.main;

/**
 * 专题选项卡的页面
 */
public class InfoSubjectActivity extends PlainPageActivity {
}
