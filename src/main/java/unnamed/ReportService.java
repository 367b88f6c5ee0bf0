/*
 * Contract for sending a data report request for a result and for verifying a uuid.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportService {

    DataReportResult report(DataReportRequest request) throws InterruptedException;

    boolean verify(String uuid) throws JSONException;

}
