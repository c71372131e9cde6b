/*
 * Pairs a numeric reason with the text shown for it, as a plain bean filled from JSON; an unset id
 * reads as 0.
 */
package com.branebex.chatpet.bean;

/**
 * One report reason; reportId is sent as the reason.
 */
public class Report {
    private int reportId;
    private String reportContent;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }
}
