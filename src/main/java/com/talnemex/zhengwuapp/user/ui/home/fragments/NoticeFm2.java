/*
 * Subclasses NoticeFm1 for change notices, overriding only the type list and the activity that
 * opens an item.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import com.talnemex.zhengwuapp.user.ui.notice.Notice2WebActivity;

/**
 * 变更公告
 */
public class NoticeFm2 extends NoticeFm1 {

  @Override protected String types() {
    return "300,301,302,303,304,305,306,307,308,309,3091";
  }

  @Override protected Class<?> noticeActivity() {
    return Notice2WebActivity.class;
  }
}
