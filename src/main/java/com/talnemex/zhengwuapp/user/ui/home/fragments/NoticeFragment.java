/*
 * Runs the notice screen: a search box, three tab buttons that swap between three child list
 * fragments, and a filter popup whose choices are stored in static fields. onCreateView binds
 * views, resets the shared criteria, shows the first child, starts fetching the area list and
 * builds the date pickers and filter adapters that every popup reuses. Searching, clearing the
 * search or submitting the filter writes the criteria, then calls refreshData on each child
 * fragment created so far. Area choice runs through a second popup fed by the list from the
 * network call.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.talnemex.zhengwuapp.R;
import com.talnemex.zhengwuapp.user.base.fragment.BaseFragment;
import com.talnemex.zhengwuapp.user.common.diver.SpacesItemDecoration;
import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.common.util.MLog;
import com.talnemex.zhengwuapp.user.model.TArea;
import com.talnemex.zhengwuapp.user.model.TPurchaseWay;
import com.talnemex.zhengwuapp.user.model.TStr2;
import com.talnemex.zhengwuapp.user.ui.home.adapter.AreaAdapter;
import com.talnemex.zhengwuapp.user.ui.home.adapter.PurchaseTypeMultiSelectAdapter;
import com.talnemex.zhengwuapp.user.ui.home.adapter.SortSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.ui.home.adapter.TypeSingleSelectAdapter;
import com.talnemex.zhengwuapp.user.utils.DisplayUtil;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;
import com.talnemex.zhengwuapp.user.utils.LecoUtil;
import com.talnemex.zhengwuapp.user.views.customdatepicker.CustomDatePicker;
import com.talnemex.zhengwuapp.user.views.lazy.LazyFragmentPagerAdapter;
import com.talnemex.zhengwuapp.user.views.pop.SpinnerPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公告
 */
public class NoticeFragment extends BaseFragment implements LazyFragmentPagerAdapter.Laziable {

    @BindView(R.id.question_search)
    EditText mEditText;
    @BindView(R.id.filter)
    View mFilter;
    @BindView(R.id.purchase_notice)
    RoundTextView mPurchaseNotice;
    @BindView(R.id.alter_notice)
    RoundTextView mAlterNotice;
    @BindView(R.id.result_notice)
    RoundTextView mResultNotice;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.line2)
    View mLine2;
    /**
     * Its pattern has the same shape as the literal bounds such as "2010-01-01 00:00" that are
     * passed to the pickers, so the formatted end bound and selected time match them.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * These point at views inside the most recently opened filter popup. They are null until
     * filter() runs, and resetFilter and submitFilter read them.
     */
    private EditText mAgencyOrg, mPurchasePerson;
    private TextView mStartDate, mEndDate;
    private TextView mDistrict;
    /**
     * Chosen area, or null for all areas. This and the strings below are static, so every instance
     * shares them and they outlive a view; initUI and resetFilter clear them back to empty.
     */
    protected static TArea mArea;
    private RecyclerView mSortList, mTypeList, mPurchaseTypeList;
    private SortSingleSelectAdapter sortSingleSelectAdapter;
    private PurchaseTypeMultiSelectAdapter purchaseTypeMultiSelectAdapter;
    private TypeSingleSelectAdapter typeSingleSelectAdapter;
    protected static String strPurchasePerson = "";
    protected static String strAgencyOrg = "";
    protected static String strStartDate = "";
    protected static String strEndDate = "";
    protected static String statesStr = "";
    protected static String directoryCodeStr = "";
    protected static String strWay = "";
    protected static String queryStr = "";

    private CustomDatePicker startDatePicker, endDatePicker;

    /**
     * Starts empty and is replaced as a whole by each successful markets() response; filter()
     * treats an empty list as a reason to request it again.
     */
    private List<TArea> areaList = new ArrayList<>();

    /**
     * Each child is created on first use by initFm1, initFm2 or initFm3 and then kept, so
     * switching tabs hides and shows the same instances; a child still null is skipped when
     * refreshing.
     */
    private NoticeFm1 noticeFm1;
    private NoticeFm2 noticeFm2;
    private NoticeFm3 noticeFm3;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_layout, container, false);
        // Binding must come before initUI, which installs a listener on mEditText, and initFilter
        // must run before any filter popup opens, because the popup attaches the adapters it
        // builds.
        mUnbinder = ButterKnife.bind(this, view);
        initUI();
        initFm1();
        markets();
        initDatePicker();
        initFilter();
        return view;
    }

    private void initUI() {
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.theme_bg), 0);
        // Clearing here drops criteria left over from an earlier instance or view, since the
        // fields are static.
        queryStr = "";
        statesStr = "";
        directoryCodeStr = "";
        strWay = "";
        strPurchasePerson = "";
        strAgencyOrg = "";
        strStartDate = "";
        strEndDate = "";
        mArea = null;
        // Only the search action copies the trimmed text into queryStr and refreshes the children;
        // returning false leaves the event to the default handling.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LecoUtil.hideInput(getActivity(),v);
                mEditText.setCursorVisible(false);
                queryStr = mEditText.getText().toString().trim();
                if (noticeFm1 != null) {
                    noticeFm1.refreshData();
                }
                if (noticeFm2 != null) {
                    noticeFm2.refreshData();
                }
                if (noticeFm3 != null) {
                    noticeFm3.refreshData();
                }
            }
            return false;
        });
    }

    private void initDatePicker() {
        Date now = new Date();
        // Date counts years from 1900 and months from 0, so getYear() + 10 with month 11 gives
        // December 31 ten years after the current year, the upper bound of both pickers.
        Date date = new Date(now.getYear() + 10, 11, 31);

        // Both pickers keep only the date part; for example, "2024-05-01 00:00" becomes
        // "2024-05-01".
        startDatePicker = new CustomDatePicker(getActivity(), time -> mStartDate.setText(time.split(" ")[0]),
                "2010-01-01 00:00", sdf.format(date));
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(false);

        endDatePicker = new CustomDatePicker(getActivity(), time -> mEndDate.setText(time.split(" ")[0]), "2010-01-01 00:00",
                sdf.format(date));
        // 不显示时和分
        endDatePicker.showSpecificTime(false);
        // 允许循环滚动
        endDatePicker.setIsLoop(true);
    }

    private void initFilter() {
        // Each adapter is built once per view and reused by every filter popup, so a selection
        // survives closing and reopening the popup until resetFilter clears it.
        sortSingleSelectAdapter = new SortSingleSelectAdapter(getActivity());
        sortSingleSelectAdapter.addItem(new TStr2("不限", ""));
        sortSingleSelectAdapter.addItem(new TStr2("", ""));
        sortSingleSelectAdapter.addItem(new TStr2("", ""));
        // The second field is the code that submitFilter copies into statesStr when this item is
        // selected.
        sortSingleSelectAdapter.addItem(new TStr2("正常", "4,6"));
        sortSingleSelectAdapter.addItem(new TStr2("已暂停", "8"));
        sortSingleSelectAdapter.addItem(new TStr2("已取消", "7"));

        purchaseTypeMultiSelectAdapter = new PurchaseTypeMultiSelectAdapter(getActivity());
        // submitFilter joins the numeric id of each chosen way into strWay.
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(100, "公开招标"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(200, "邀请招标"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(300, "竞争性谈判"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(400, "询价采购"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(500, "单一来源"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(6003, "电子询价"));
        purchaseTypeMultiSelectAdapter.addItem(new TPurchaseWay(800, "竞争性磋商"));

        typeSingleSelectAdapter = new TypeSingleSelectAdapter(getActivity());
        typeSingleSelectAdapter.addItem(new TStr2("不限", ""));
        typeSingleSelectAdapter.addItem(new TStr2("", ""));
        typeSingleSelectAdapter.addItem(new TStr2("", ""));
        // The letter code of the chosen type becomes directoryCodeStr.
        typeSingleSelectAdapter.addItem(new TStr2("服务类", "A"));
        typeSingleSelectAdapter.addItem(new TStr2("工程类", "B"));
        typeSingleSelectAdapter.addItem(new TStr2("货物类", "C"));
    }

    private void initFm1() {
        // The child is added only once; hideFragment then hides it along with the others, and the
        // later show in the same transaction makes it visible again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (noticeFm1 == null) {
            noticeFm1 = new NoticeFm1();
            transaction.add(R.id.fragment, noticeFm1);
        }
        hideFragment(transaction);
        transaction.show(noticeFm1);
        transaction.commit();
    }

    private void initFm2() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (noticeFm2 == null) {
            noticeFm2 = new NoticeFm2();
            transaction.add(R.id.fragment, noticeFm2);
        }
        hideFragment(transaction);
        transaction.show(noticeFm2);
        transaction.commit();
    }

    private void initFm3() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (noticeFm3 == null) {
            noticeFm3 = new NoticeFm3();
            transaction.add(R.id.fragment, noticeFm3);
        }
        hideFragment(transaction);
        transaction.show(noticeFm3);
        transaction.commit();
    }

    /**
     * Hides every child created so far; callers follow it with show for the one they want visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (noticeFm1 != null) {
            transaction.hide(noticeFm1);
        }
        if (noticeFm2 != null) {
            transaction.hide(noticeFm2);
        }
        if (noticeFm3 != null) {
            transaction.hide(noticeFm3);
        }
    }

    @OnClick(R.id.purchase_notice)
    void notice1() {
        // The three tab handlers share one pattern: the chosen tab gets bold text, a white
        // background and theme-coloured text, the other two the reverse.
        mPurchaseNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mAlterNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mResultNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        mPurchaseNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.white)).update();
        mAlterNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();
        mResultNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();

        mPurchaseNotice.setTextColor(getResources().getColor(R.color.theme_bg));
        mAlterNotice.setTextColor(getResources().getColor(R.color.white));
        mResultNotice.setTextColor(getResources().getColor(R.color.white));

        // mLine1 is visible only while the third tab is selected and mLine2 only while the first
        // is; with the second tab both stay invisible.
        mLine1.setVisibility(View.INVISIBLE);
        mLine2.setVisibility(View.VISIBLE);
        initFm1();
    }

    @OnClick(R.id.alter_notice)
    void notice2() {
        mPurchaseNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mAlterNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mResultNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        mPurchaseNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();
        mAlterNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.white)).update();
        mResultNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();

        mPurchaseNotice.setTextColor(getResources().getColor(R.color.white));
        mAlterNotice.setTextColor(getResources().getColor(R.color.theme_bg));
        mResultNotice.setTextColor(getResources().getColor(R.color.white));

        mLine1.setVisibility(View.INVISIBLE);
        mLine2.setVisibility(View.INVISIBLE);
        initFm2();
    }

    @OnClick(R.id.result_notice)
    void notice3() {
        mPurchaseNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mAlterNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mResultNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mPurchaseNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();
        mAlterNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_bg)).update();
        mResultNotice.getDelegate().setBackgroundColor(getResources().getColor(R.color.white)).update();

        mPurchaseNotice.setTextColor(getResources().getColor(R.color.white));
        mAlterNotice.setTextColor(getResources().getColor(R.color.white));
        mResultNotice.setTextColor(getResources().getColor(R.color.theme_bg));

        mLine1.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.INVISIBLE);
        initFm3();
    }

    @OnClick(R.id.filter)
    void filter() {
        // Requests the area list again if it is still empty, for example after the first call
        // failed; the popup opens without waiting for the answer.
        if (areaList.size() == 0) {
            markets();
        }
        View view = View.inflate(getActivity(), R.layout.filter_layout, null);
        SpinnerPop pop = new SpinnerPop(getActivity(), mEditText);
        pop.setContentView(view);
        pop.setAnimationStyle(R.style.pop_anim_style);
        // Shifts the popup up by 46 dp from the bottom edge of the filter button.
        pop.showAsDropDown(mFilter, 0, -DisplayUtil.dp2px(getActivity(), 46));

        ButterKnife.bind(pop, view);
        // A new popup view is inflated each time, so these fields are repointed to the views of
        // this popup and the earlier ones are no longer used.
        mDistrict = ButterKnife.findById(view, R.id.district_tv);
        mPurchasePerson = ButterKnife.findById(view, R.id.purchase_person);
        mAgencyOrg = ButterKnife.findById(view, R.id.agency_org);
        mStartDate = ButterKnife.findById(view, R.id.start_date);
        mEndDate = ButterKnife.findById(view, R.id.end_date);
        mSortList = ButterKnife.findById(view, R.id.sort_list);
        mPurchaseTypeList = ButterKnife.findById(view, R.id.purchase_type_list);
        mTypeList = ButterKnife.findById(view, R.id.type_list);
        GridLayoutManager sortLayoutManager = new GridLayoutManager(getActivity(), 3);
        sortLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mSortList.setLayoutManager(sortLayoutManager);

        GridLayoutManager purchaseTypeLayoutManager = new GridLayoutManager(getActivity(), 3);
        purchaseTypeLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mPurchaseTypeList.setLayoutManager(purchaseTypeLayoutManager);

        GridLayoutManager typeLayoutManager = new GridLayoutManager(getActivity(), 3);
        typeLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mTypeList.setHasFixedSize(true);
        mTypeList.setLayoutManager(typeLayoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        mTypeList.addItemDecoration(spacesItemDecoration);
        mSortList.addItemDecoration(spacesItemDecoration);
        mPurchaseTypeList.addItemDecoration(spacesItemDecoration);


        // Reattaching the same adapters means earlier choices reappear; the district and date
        // texts below are refilled from the static criteria.
        mSortList.setAdapter(sortSingleSelectAdapter);
        mPurchaseTypeList.setAdapter(purchaseTypeMultiSelectAdapter);
        mTypeList.setAdapter(typeSingleSelectAdapter);

        if (mArea == null) {
            mDistrict.setText("全部");
        } else {
            mDistrict.setText(mArea.getName() + "");
        }
        mStartDate.setText(strStartDate);
        mEndDate.setText(strEndDate);
        ButterKnife.findById(view, R.id.left_bg).setOnClickListener(v -> {
            pop.dismiss();
            LecoUtil.hideInput(getActivity(), v);
        });
        // Reset clears the choices but leaves the popup open and refreshes nothing; the child
        // lists are refreshed only after submit.
        ButterKnife.findById(view, R.id.reset).setOnClickListener(v -> {
            LecoUtil.hideInput(getActivity(), v);
            resetFilter();
        });
        ButterKnife.findById(view, R.id.submit).setOnClickListener(v -> {
            pop.dismiss();
            LecoUtil.hideInput(getActivity(), v);
            submitFilter();
        });
        ButterKnife.findById(view, R.id.area).setOnClickListener(v -> {
            LecoUtil.hideInput(getActivity(), v);
            showArea();
        });
        ButterKnife.findById(view, R.id.start_date).setOnClickListener(v -> {
            // The current time, formatted with sdf, is passed as the selected time each time the
            // picker opens.
            startDatePicker.show("2010-01-01 00:00");
            startDatePicker.setSelectedTime(sdf.format(new Date()));
        });
        ButterKnife.findById(view, R.id.end_date).setOnClickListener(v -> {
            endDatePicker.show("2010-01-01 00:00");
            endDatePicker.setSelectedTime(sdf.format(new Date()));
        });
    }

    @OnTouch(R.id.question_search)
    boolean onTouchEt(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mEditText.setCursorVisible(true);
        }
        return false;
    }

    @OnClick(R.id.clear)
    void clearSearch() {
        // Does nothing when the box is already blank, so clearing an empty box triggers no
        // refresh.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            LecoUtil.hideInput(getActivity(), mEditText);
            mEditText.setText("");
            queryStr = "";
            mEditText.setCursorVisible(false);
            if (noticeFm1 != null) {
                noticeFm1.refreshData();
            }
            if (noticeFm2 != null) {
                noticeFm2.refreshData();
            }
            if (noticeFm3 != null) {
                noticeFm3.refreshData();
            }
        }
    }

    /**
     * Clears the popup views and every static criterion, the search box and queryStr included; -1
     * is the no-selection value that submitFilter checks for. It relies on the popup fields being
     * set, so it runs only from the popup.
     */
    private void resetFilter() {
        if (typeSingleSelectAdapter != null) {
            typeSingleSelectAdapter.setCurrentSelect(-1);
        }
        if (sortSingleSelectAdapter != null) {
            sortSingleSelectAdapter.setCurrentSelect(-1);
        }
        if (purchaseTypeMultiSelectAdapter != null) {
            purchaseTypeMultiSelectAdapter.clearAllSelect();
        }
        mEditText.setText("");
        mEditText.setCursorVisible(false);
        queryStr = "";
        mDistrict.setText("全部");
        mStartDate.setText("");
        mEndDate.setText("");
        mPurchasePerson.setText("");
        mAgencyOrg.setText("");

        queryStr = "";
        statesStr = "";
        directoryCodeStr = "";
        strWay = "";
        strPurchasePerson = "";
        strAgencyOrg = "";
        strStartDate = "";
        strEndDate = "";
        mArea = null;
    }

    private void submitFilter() {
        // Text fields and dates always overwrite their criteria, so emptying a field clears its
        // value.
        strPurchasePerson = mPurchasePerson.getText().toString().trim();
        strAgencyOrg = mAgencyOrg.getText().toString().trim();
        strStartDate = mStartDate.getText().toString().trim();
        strEndDate = mEndDate.getText().toString().trim();

        // -1 means no selection. In that case directoryCodeStr keeps its previous value rather than
        // being cleared; only resetFilter empties it.
        if (typeSingleSelectAdapter != null && typeSingleSelectAdapter.getCurrentSelect() != -1) {
            directoryCodeStr = typeSingleSelectAdapter.getItemData(typeSingleSelectAdapter.getCurrentSelect()).getStrCode();
        }

        ArrayList<Integer> purchaseTypes = purchaseTypeMultiSelectAdapter.getMultiSelectPositions();
        // strWay is rebuilt on every submit, so an empty multi-selection clears it.
        strWay = "";
        if (purchaseTypes != null) {
            for (Integer position : purchaseTypes) {
                strWay += purchaseTypeMultiSelectAdapter.getItemData(position).getId() + ",";
            }
        }
        // 去掉末尾的逗号
        if (strWay.length() > 1) {
            // Example: choosing the first and third ways builds "100,300,", which is cut to
            // "100,300"; with nothing chosen strWay stays empty and the length check skips the
            // cut.
            strWay = strWay.substring(0, strWay.length() - 1);
        }
        // The sort adapter's code (project states) goes into statesStr, and the type adapter's code
        // (above, a category) goes into directoryCodeStr.
        if (sortSingleSelectAdapter != null && sortSingleSelectAdapter.getCurrentSelect() != -1) {
            // Like directoryCodeStr, statesStr keeps its previous value when no sort item is
            // selected.
            statesStr = sortSingleSelectAdapter.getItemData(sortSingleSelectAdapter.getCurrentSelect()).getStrCode();
        }
        // Every created child is told to refresh, not just the visible one, so all tabs follow the
        // new criteria.
        if (noticeFm1 != null) {
            noticeFm1.refreshData();
        }
        if (noticeFm2 != null) {
            noticeFm2.refreshData();
        }
        if (noticeFm3 != null) {
            noticeFm3.refreshData();
        }
    }

    /**
     * Opens a second popup over the filter one, listing two groups: "全部" with no children and the
     * supply areas taken from areaList.
     */
    private void showArea() {
        View view = View.inflate(getActivity(), R.layout.area_choose_layout, null);
        SpinnerPop pop = new SpinnerPop(getActivity(), mEditText);
        pop.setContentView(view);
        pop.setAnimationStyle(R.style.pop_anim_style);
        pop.showAsDropDown(mFilter, 0, -DisplayUtil.dp2px(getActivity(), 46));

        ButterKnife.bind(pop, view);
        ExpandableListView listView = ButterKnife.findById(view, R.id.listview);
        ButterKnife.findById(view, R.id.left_bg).setOnClickListener(v -> pop.dismiss());
        ButterKnife.findById(view, R.id.dismiss).setOnClickListener(v -> pop.dismiss());

        AreaAdapter areaAdapter = new AreaAdapter(getActivity());
        Map<String, List<TArea>> map = new HashMap<>();
        List<String> group = new ArrayList<>();
        group.add("全部");
        group.add("供货区域");
        map.put(group.get(0), null);
        // The map holds the areaList object that is current when the popup opens; a later
        // markets() response assigns a new list and does not change this popup.
        map.put(group.get(1), areaList);
        areaAdapter.setData(map, group);
        listView.setAdapter(areaAdapter);
        listView.setFocusable(false);
        // Child clicks read the TArea from the group's list, show its name in the filter popup and
        // store it in the static mArea, which submitFilter leaves as is.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            pop.dismiss();
            mDistrict.setText(map.get(group.get(groupPosition)).get(childPosition).getName());
            mArea = map.get(group.get(groupPosition)).get(childPosition);
            return false;
        });

        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Only a group without children closes the popup, shows its own name and drops the area
            // chosen before. A group with children expands instead.
            if (map.get(group.get(groupPosition)) == null || map.get(group.get(groupPosition)).size() <= 0) {
                pop.dismiss();
                mDistrict.setText(group.get(groupPosition));
                mArea = null;
            }
            return false;
        });
    }

    private void markets() {
        // Fetches on an IO thread and delivers on the main thread, keeping the subscription in
        // mSubscription. Errors and completion are ignored, so a failed call leaves areaList as it
        // was.
        mSubscription = Network.getApiService().markets().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Response<Object> response) {
                MLog.e("地区 = " + response.body());
                // A non-200 response or a null body also leaves areaList unchanged.
                if (response.code() == 200 && response.body() != null) {
                    try {
                        // The untyped body is serialised back to JSON and parsed as an array; a
                        // body that is not an array throws JSONException and keeps the old list,
                        // otherwise the text is read again as a list of TArea.
                        JSONArray jsonArray = new JSONArray(GsonUtil.getGson().toJson(response.body()));
                        areaList = GsonUtil.getGson().fromJson(jsonArray.toString(), new TypeToken<List<TArea>>() {
                        }.getType());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
