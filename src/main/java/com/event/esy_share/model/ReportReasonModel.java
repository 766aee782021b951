package com.event.esy_share.model;

public class ReportReasonModel {

    private final String reason;
    /** The reason chosen in the list, null until one is tapped. */
    private String reason_selected;

    public ReportReasonModel(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public String getReason_selected() {
        return reason_selected;
    }

    public void setReason_selected(String reason_selected) {
        this.reason_selected = reason_selected;
    }
}
