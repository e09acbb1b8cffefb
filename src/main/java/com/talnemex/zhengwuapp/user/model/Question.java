package com.talnemex.zhengwuapp.user.model;

/** A common question and its answer. */
public class Question {
    private String problem;
    private String answer;

    public String getProblem() {
        return problem;
    }

    public String getAnswer() {
        return answer;
    }
}
