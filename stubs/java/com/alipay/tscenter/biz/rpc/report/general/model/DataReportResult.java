// Stand-in for the result type of Alipay's security report RPC (not served by any registry);
// unnamed.ReportService only names the type.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
}
