package com.talnemex.zhengwuapp.user.views.flow;

/**
 * Implemented by a FlowTagLayout adapter whose tags start out selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
