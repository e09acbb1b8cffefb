/*
 * Subclasses NoticeFm1 for result notices, overriding only the type list and the activity that
 * opens an item.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import com.talnemex.zhengwuapp.user.ui.notice.Notice3WebActivity;

/**
 * 结果公告
 */
public class NoticeFm3 extends NoticeFm1 {

  @Override protected String types() {
    return "400,401,402,4001";
  }

  @Override protected Class<?> noticeActivity() {
    return Notice3WebActivity.class;
  }
}
