/*
 * Holds a message, a success flag and a list of AccountTypeBean groups; each group has one
 * AccountBean plus a list of further AccountBean entries under content.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class GameListJson {

    private String msg;
    private boolean success;
    private List<AccountTypeBean> accountType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AccountTypeBean> getAccountType() {
        return accountType;
    }

    public void setAccountType(List<AccountTypeBean> accountType) {
        this.accountType = accountType;
    }

    /**
     * Static nested, so it can be created on its own; both of its fields stay null until their
     * setters run.
     */
    public static class AccountTypeBean {

        private AccountBean account;
        private List<AccountBean> content;

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<AccountBean> getContent() {
            return content;
        }

        public void setContent(List<AccountBean> content) {
            this.content = content;
        }


    }
}
