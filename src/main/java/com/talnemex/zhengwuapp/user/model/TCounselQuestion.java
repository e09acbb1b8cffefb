/*
 * Holds one purchase-counsel question as read-only data. There are no setters or constructor, so
 * values arrive only when Gson parses the server's JSON. AnswerStep1Activity parses it this way
 * and then reads id, catalog and params to start the next answer step. The nested Iss and Stats
 * classes hold the asker's unit name and the reply and view counts.
 */
package com.talnemex.zhengwuapp.user.model;

import java.util.List;

/**
 * A purchase-counsel question: who asked it (iss), its catalog, the parameters the asker wants
 * answered, and how often it was answered and viewed.
 */
public class TCounselQuestion {
    private String id;
    private String title;
    private String catalog;
    private boolean anonymous;
    private long iat;
    private Iss iss;
    private Stats stats;
    /**
     * params is null when the JSON has no such key. AnswerStep1Activity serializes it unchanged
     * into the "names" extra, so a missing list reaches step 2 as the JSON text null.
     */
    private List<String> params;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCatalog() {
        return catalog;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public long getIat() {
        return iat;
    }

    public Iss getIss() {
        return iss;
    }

    public Stats getStats() {
        return stats;
    }

    public List<String> getParams() {
        return params;
    }

    public static class Iss {
        private String unit_name;

        public String getUnit_name() {
            return unit_name;
        }
    }

    public static class Stats {
        private int reply;
        private int view;

        public int getReply() {
            return reply;
        }

        public int getView() {
            return view;
        }
    }
}
