package com.talnemex.zhengwuapp.user.views.flow;

/**
 * One tag of a FlowTagLayout: its text, whether it is checked, and its kind (which decides its
 * colours where the adapter uses one).
 */
public class TagInfo {
    private boolean checked;
    private String text;
    private int type;
    private boolean select;

    public TagInfo(boolean checked, String text) {
        this.checked = checked;
        this.text = text;
    }

    public TagInfo(boolean checked, String text, int type) {
        this(checked, text);
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
