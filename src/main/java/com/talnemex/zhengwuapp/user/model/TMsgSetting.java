/*
 * Holds the user's purchase-counsel notification switches as fifteen booleans with getters only.
 * Four cover answers and questions around the user's own questions and followed units and
 * questions. One covers new questions in followed catalogs, and ten mark the single catalogs
 * followed. Any switch missing from the data reads false, the Java default for a boolean field.
 */
package com.talnemex.zhengwuapp.user.model;

/**
 * The user's purchase-counsel notification settings: five notices and the ten followed catalogs.
 */
public class TMsgSetting {
    private boolean my_question_new_answer;
    private boolean follow_unit_new_question;
    private boolean follow_unit_new_answer;
    private boolean follow_question_new_answer;
    private boolean follow_catalog_new_question;
    /**
     * The ten follow_catalog_* flags from notebook to other each stand for one catalog. There is
     * no list or map of catalogs, so adding a catalog means a new field and getter here.
     */
    private boolean follow_catalog_notebook;
    private boolean follow_catalog_pc;
    private boolean follow_catalog_printer;
    private boolean follow_catalog_scanner;
    private boolean follow_catalog_projector;
    private boolean follow_catalog_mfp;
    private boolean follow_catalog_fax;
    private boolean follow_catalog_shredder;
    private boolean follow_catalog_ac;
    private boolean follow_catalog_other;

    public boolean isMy_question_new_answer() {
        return my_question_new_answer;
    }

    public boolean isFollow_unit_new_question() {
        return follow_unit_new_question;
    }

    public boolean isFollow_unit_new_answer() {
        return follow_unit_new_answer;
    }

    public boolean isFollow_question_new_answer() {
        return follow_question_new_answer;
    }

    public boolean isFollow_catalog_new_question() {
        return follow_catalog_new_question;
    }

    public boolean isFollow_catalog_notebook() {
        return follow_catalog_notebook;
    }

    public boolean isFollow_catalog_pc() {
        return follow_catalog_pc;
    }

    public boolean isFollow_catalog_printer() {
        return follow_catalog_printer;
    }

    public boolean isFollow_catalog_scanner() {
        return follow_catalog_scanner;
    }

    public boolean isFollow_catalog_projector() {
        return follow_catalog_projector;
    }

    public boolean isFollow_catalog_mfp() {
        return follow_catalog_mfp;
    }

    public boolean isFollow_catalog_fax() {
        return follow_catalog_fax;
    }

    public boolean isFollow_catalog_shredder() {
        return follow_catalog_shredder;
    }

    public boolean isFollow_catalog_ac() {
        return follow_catalog_ac;
    }

    public boolean isFollow_catalog_other() {
        return follow_catalog_other;
    }
}
