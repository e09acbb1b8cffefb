/*
 * Reuses EnquiryFm's list, paging, filtering and row handling for bids, overriding only its hooks:
 * the broadcast action that reloads the list, the bidList endpoint, and the new-quote and
 * modify-quote screens for bids.
 */
package com.talnemex.zhengwuapp.user.ui.home.fragments;

import com.talnemex.zhengwuapp.user.common.network.Network;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteBidModifyActivity;
import com.talnemex.zhengwuapp.user.ui.quote.activitys.QuoteBidNewActivity;

import java.util.Map;

import retrofit2.Response;
import rx.Observable;

/**
 * 竞价: the bids open to the user's org, listed and quoted as the enquiries are.
 */
public class BidFm extends EnquiryFm {

    @Override
    String updatedAction() {
        // EnquiryFm registers its receiver with this action, so a broadcast of it refreshes the
        // bid list.
        return "bid list updated broadcast action";
    }

    @Override
    Observable<Response<Object>> list(String session, Map<String, Object> params) {
        return Network.getApiService().bidList(session, params);
    }

    @Override
    Class<?> newQuoteScreen() {
        return QuoteBidNewActivity.class;
    }

    @Override
    Class<?> modifyQuoteScreen() {
        return QuoteBidModifyActivity.class;
    }
}
