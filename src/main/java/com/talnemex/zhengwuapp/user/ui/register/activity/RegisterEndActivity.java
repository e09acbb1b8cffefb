package com.talnemex.zhengwuapp.user.ui.register.activity;

/**
 * Last step for a user the server knows who has no account yet: the new account (its name and
 * password chosen in step 3) is registered for one of the user's orgs, logged in, and the steps
 * are closed, as in {@link RelateRegisterActivity}.
 */
public class RegisterEndActivity extends RelateRegisterActivity {
}
