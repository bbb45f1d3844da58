// Stand-in for the iFlytek SDK's EvaluatorResult (not served): the evaluation result XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }

    @Override
    public String toString() {
        return resultString;
    }
}
