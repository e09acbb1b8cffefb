package com.talnemex.zhengwuapp.user.model;

import java.util.List;

/**
 * What the server knows of a phone being registered: its account (null: none yet), its user
 * (null: a new person) and the orgs the user belongs to.
 */
public class TRegister {
    private Account account;
    private User user;
    private List<TOrg> orgs;

    public Account getAccount() {
        return account;
    }

    public User getUser() {
        return user;
    }

    public List<TOrg> getOrgs() {
        return orgs;
    }

    public static class Account {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    public static class User {
        private String id;
        private String realName;

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }
    }
}
