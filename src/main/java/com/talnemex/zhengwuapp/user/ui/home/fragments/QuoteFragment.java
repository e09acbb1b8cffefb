/*
 * Runs a quote tab that switches between two child list fragments in one container. It lets the
 * user narrow both lists with a search box and a three-way time filter. onCreateView binds the
 * views, sets up the search box and login prompt, then shows the EnquiryFm child first. The search
 * text and time filter live in static fields shared by every instance, and each handler that
 * changes them reloads whichever children exist through refreshData. onUserInfoUpdated toggles the
 * login prompt and reloads the children after a login.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.flyco.roundview.RoundTextView;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.UserInfoBasedFragment;
import com.talnemex.zhengwuapp.user.common.UserCache;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.ui.LoginActivity;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.lazy.LazyFragmentPagerAdapter;

/**
 * 报价 tab
 */
public class QuoteFragment extends UserInfoBasedFragment implements LazyFragmentPagerAdapter.Laziable{

    @BindView(R.id.purchase_notice)
    RoundTextView mPurchaseNotice;
    @BindView(R.id.result_notice)
    RoundTextView mResultNotice;
    @BindView(R.id.search_et)
    EditText mSearch;
    @BindView(R.id.login_tip)
    View mLoginTip;
    @BindView(R.id.login_btn)
    View mLoginBtn;
    @BindView(R.id.all)
    TextView mAll;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.now)
    TextView mNow;

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;

    /**
     * Created lazily by initEnquiryFm and initBidFm and reused afterwards; each stays null until
     * its tab is first shown.
     */
    private EnquiryFm mEnquiryFm;
    private BidFm mBidFm;

    /**
     * Static, so both values are shared by all instances and outlive any one of them. queryStr
     * holds the last submitted trimmed search text, and timeState holds "", "running" or
     * "waiting".
     */
    protected static  String queryStr ="";
    protected  static  String timeState ="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mUserCache must be set before initUI, which reads the current user from it to decide
        // whether the login tip shows.
        mUserCache = UserCache.getInstance(getActivity());
        View view = inflater.inflate(R.layout.quote_fm_layout,container,false);
        // Binding must come before initUI, which dereferences mSearch, mLoginTip and mLoginBtn;
        // the returned Unbinder is kept in mUnbinder.
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        // Enquiries are the tab shown on entry; BidFm is not created until showBids runs.
        initEnquiryFm();
        return view;
    }

    @Override
    public void onUserInfoUpdated(boolean login, int userType) {
        try {
            // On login, both existing children reload; on logout, only the tip is shown and the
            // lists are left as they are.
            if (login) {
                mLoginTip.setVisibility(View.GONE);
                if (mBidFm != null) {
                    mBidFm.refreshData();
                }
                if (mEnquiryFm != null) {
                    mEnquiryFm.refreshData();
                }
            } else {
                mLoginTip.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }
    private void initUI() {
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.theme_bg), 0);
        // Only the search action runs a search: it stores the trimmed text as queryStr and reloads both
        // lists. Returning false keeps the default editor action handling.
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any other action id leaves queryStr and both lists unchanged.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                LecoUtil.hideInput(getActivity(),v);
                mSearch.setCursorVisible(false);
                queryStr =  mSearch.getText().toString().trim();
                MLog.e("queryStr  = "+ QuoteFragment.queryStr);
                if (mBidFm != null) {
                    mBidFm.refreshData();
                }
                if (mEnquiryFm != null) {
                    mEnquiryFm.refreshData();
                }
            }
            return false;
        });

        // Sets only the initial state; later login changes arrive through onUserInfoUpdated.
        if(mUserCache.getmUser()!=null){
            mLoginTip.setVisibility(View.GONE);
        }else{
            mLoginTip.setVisibility(View.VISIBLE);
        }
        mLoginBtn.setOnClickListener(v->{
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });
    }


    private void initBidFm(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first call creates BidFm and adds it to the container, and later calls reuse it.
        // Example: the first tap on purchase_notice adds and shows BidFm, while a second tap only
        // re-runs the hide and show.
        if(mBidFm ==null){
            mBidFm = new BidFm();
            transaction.add(R.id.fragment,mBidFm);
        }
        // hideFragment also hides mBidFm, but the show that follows runs later in the same
        // transaction, so BidFm ends visible and EnquiryFm hidden.
        hideFragment(transaction);
        transaction.show(mBidFm);
        // commit schedules the change rather than applying it at once, and it throws
        // IllegalStateException if called after the host's state has been saved.
        transaction.commit();
    }

    private void initEnquiryFm(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(mEnquiryFm ==null){
            mEnquiryFm = new EnquiryFm();
            transaction.add(R.id.fragment, mEnquiryFm);
        }
        hideFragment(transaction);
        transaction.show(mEnquiryFm);
        transaction.commit();
    }

    /**
     * The null checks skip children not created yet; BidFm stays null until showBids first runs.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(mBidFm !=null){
            transaction.hide(mBidFm);
        }
        if(mEnquiryFm !=null){
            transaction.hide(mEnquiryFm);
        }
    }
    @OnTouch(R.id.search_et)
    boolean onTouchEt(View view, MotionEvent event) {
        // Only a press makes the cursor visible; the search action and clearSearch hide it again.
        if(event.getAction()== MotionEvent.ACTION_DOWN)
            mSearch.setCursorVisible(true);
        // Returning false lets the EditText handle the touch itself, so its normal focusing and
        // cursor placement still happen.
        return false;
    }

    @OnClick(R.id.clear_search)
    void clearSearch(){
        // Does nothing when the box is empty or holds only spaces and no search is stored, which
        // avoids a needless reload.
        if(!TextUtils.isEmpty(mSearch.getText().toString().trim()) || !TextUtils.isEmpty(queryStr)){
            LecoUtil.hideInput(getActivity(),mSearch);
            mSearch.setText("");
            mSearch.setCursorVisible(false);
            queryStr = "";
            if (mBidFm != null) {
                mBidFm.refreshData();
            }
            if (mEnquiryFm != null) {
                mEnquiryFm.refreshData();
            }
        }
    }
    @OnClick(R.id.purchase_notice)
    void showBids(){
        // The bold label marks which child is visible; showEnquiries swaps the two styles.
        mPurchaseNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mResultNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        initBidFm();
    }
    @OnClick(R.id.result_notice)
    void showEnquiries(){
        mPurchaseNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mResultNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        initEnquiryFm();
    }

    @OnClick(R.id.all)
    void all() {
        // Each filter handler sets timeState and colours its own label theme_bg while the other
        // two use color_6. It then shows its own underline (all uses line1, now uses line2, start
        // uses line3) and reloads both existing children, including the hidden one.
        timeState ="";
        mAll.setTextColor(getResources().getColor(R.color.theme_bg));
        mNow.setTextColor(getResources().getColor(R.color.color_6));
        mStart.setTextColor(getResources().getColor(R.color.color_6));
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);

        if (mBidFm != null) {
            mBidFm.refreshData();
        }
        if (mEnquiryFm != null) {
            mEnquiryFm.refreshData();
        }
    }

    @OnClick(R.id.now)
    void now() {
        timeState = "running";
        mAll.setTextColor(getResources().getColor(R.color.color_6));
        mNow.setTextColor(getResources().getColor(R.color.theme_bg));
        mStart.setTextColor(getResources().getColor(R.color.color_6));
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.GONE);
        if (mBidFm != null) {
            mBidFm.refreshData();
        }
        if (mEnquiryFm != null) {
            mEnquiryFm.refreshData();
        }
    }

    @OnClick(R.id.start)
    void start() {
        timeState = "waiting";
        mAll.setTextColor(getResources().getColor(R.color.color_6));
        mNow.setTextColor(getResources().getColor(R.color.color_6));
        mStart.setTextColor(getResources().getColor(R.color.theme_bg));
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.VISIBLE);
        if (mBidFm != null) {
            mBidFm.refreshData();
        }
        if (mEnquiryFm != null) {
            mEnquiryFm.refreshData();
        }
    }

}
