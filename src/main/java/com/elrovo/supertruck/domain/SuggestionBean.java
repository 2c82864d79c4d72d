/*
 * Serializable wrapper around a single feedback text string, read and written through one getter
 * and one setter.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class SuggestionBean  implements Serializable {
    private String feedbackContent;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
