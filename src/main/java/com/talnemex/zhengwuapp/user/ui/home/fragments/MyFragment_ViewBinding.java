/*
 * Binds MyFragment's view fields and click handlers to the views found under a source view, and
 * undoes that binding on unbind. The constructor looks up each required view by id, stores it on
 * the target, and for each clickable view keeps its own reference and attaches a debouncing
 * listener that calls one target method. Some clickable views, such as account_manager and
 * my_files, get a handler but no target field. unbind may run only once: it nulls the target's
 * fields, removes every listener it attached, and a second call throws IllegalStateException.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.talnemex.zhengwuapp.R;
import com.szysky.customize.siv.SImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MyFragment target;

  /**
   * Each view field holds a view that received a click listener, so unbind can still reach it
   * after the target's own fields are nulled.
   */
  private View view2131230735;

  private View view2131230817;

  private View view2131231106;

  private View view2131230990;

  private View view2131230873;

  private View view2131230810;

  private View view2131231226;

  private View view2131231049;

  private View view2131230731;

  private View view2131230970;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type; the quoted text names the field in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SImageView.class);
    view = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack' and method 'feedBack'");
    target.mFeedBack = view;
    view2131230873 = view;
    // The listener captures the constructor's final target parameter, not this.target, so it keeps
    // referring to the fragment until it is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'clearCache'");
    target.mClearCache = view;
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_version, "field 'mCheckVersion' and method 'updateVersion'");
    target.mCheckVersion = view;
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logOut'");
    target.mLogout = view;
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'mAbout' and method 'aboutUs'");
    target.mAbout = view;
    view2131230731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
    target.mHasnew = Utils.findRequiredView(source, R.id.has_new, "field 'mHasnew'");
    target.mIsnew = Utils.findRequiredViewAsType(source, R.id.is_new, "field 'mIsnew'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mOrg = Utils.findRequiredViewAsType(source, R.id.org, "field 'mOrg'", TextView.class);
    target.mBaidu_push = Utils.findRequiredViewAsType(source, R.id.baidu_push, "field 'mBaidu_push'", TextView.class);
    target.info = Utils.findRequiredView(source, R.id.info, "field 'info'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    // From here on the views only route clicks: the target gets no field for them, so these
    // binding fields are their only stored references.
    view = Utils.findRequiredView(source, R.id.account_manager, "method 'toAccount'");
    view2131230735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_files, "method 'file'");
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.file();
      }
    });
    view = Utils.findRequiredView(source, R.id.zc_notice, "method 'zc_notice'");
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zc_notice();
      }
    });
    view = Utils.findRequiredView(source, R.id.question, "method 'question'");
    view2131231049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.question();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_qq, "method 'service_qq'");
    view2131231106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.service_qq();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are reset, so a repeated unbind
    // hits the null check and throws.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mFeedBack = null;
    target.mClearCache = null;
    target.mCheckVersion = null;
    target.mLogout = null;
    target.mAbout = null;
    target.mCacheSize = null;
    target.mHasnew = null;
    target.mIsnew = null;
    target.mName = null;
    target.mOrg = null;
    target.mBaidu_push = null;
    target.info = null;
    target.mBanner = null;

    // Removing the listeners drops their captured reference to the fragment, which matters if the
    // views outlive this binding.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131230731.setOnClickListener(null);
    view2131230731 = null;
    view2131230735.setOnClickListener(null);
    view2131230735 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231049.setOnClickListener(null);
    view2131231049 = null;
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
  }
}
