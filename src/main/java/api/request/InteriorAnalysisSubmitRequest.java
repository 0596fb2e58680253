/*
 * Uploads or removes a file on an interior analysis. onHttpRequest serializes analysisReq to JSON
 * and targets the estimate's /file path. It then sends either the image as a multipart part
 * alongside the JSON, or the JSON alone as the body. The request's file id chooses the HTTP
 * method, and a tracker spans the call until onHttpResponse stops it.
 */
package api.request;

import app.ui.Logger2;

import android.content.Context;
import android.media.ExifInterface;

import com.rendania.rendania.http.json.JSAnalysisReq;

import java.io.File;
import java.io.IOException;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.Http_;
import kr.co.rendania.zdhttp.http.TYPEDEF;

import app.core.PerformanceTracker;
import api.ApiRequest;

public final class InteriorAnalysisSubmitRequest extends ApiRequest
{
    /**
     * analysisReq must be set: it is read inside the try and again, outside any try, when the
     * method is chosen.
     */
    public JSAnalysisReq analysisReq;
    public int           estimateId;
    public File          imageFile;

    @Override
    public TYPEDEF.E_HTTP_ERROR onHttpRequest(Http_ http)
    {
        applyCommonHeaders(http);
        http.putPath(getBaseUrl());

        // Any exception while serializing or building the body is printed, and the request still
        // goes out with whatever parts were already set.
        try
        {
            String jsonReq = analysisReq.json2String();
            String path = "/acs3/estimate/myinterior/analysis/" + this.estimateId + "/file";
            http.putPath(path);

            // With an image, the part named attached_file carries the file and the JSON goes as a
            // second multipart part; without one, the JSON is the plain body.
            if ( imageFile != null )
            {
                Logger2.w("b", "filename: " + imageFile.getName() + " file_id: " + (analysisReq.getFile_id() != null && analysisReq.getFile_id() > 0 ? analysisReq.getFile_id() : "null"));

                http.putMultipart("attached_file", imageFile);
                http.putMultipart(jsonReq);

                try
                {
                    // The EXIF orientation is read only for the log; an IOException is printed and
                    // does not stop the send.
                    String TAG_ORIENTATION = new ExifInterface(imageFile.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
                    Logger2.w("b", "###### TAG_ORIENTATION " + TAG_ORIENTATION);
                }
                catch ( IOException e ) { e.printStackTrace(); }
            }
            else
            {
                Logger2.w("b", " file_id: " + (analysisReq.getFile_id() != null && analysisReq.getFile_id() > 0 ? analysisReq.getFile_id() : "null"));

                http.putBody(jsonReq);
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        // The tracker starts just before sending; for example, a file_id of 5 sends DELETE, while
        // a null or 0 file_id sends POST.
        tracker = PerformanceTracker.createHttpMetric(getBaseUrl() + "/acs3/estimate/myinterior/analysis/", "GET");
        tracker.start();
        // A positive file id turns the request into a DELETE
        return analysisReq.getFile_id() != null && analysisReq.getFile_id() > 0 ? http.delete() : http.post();
    }

    @Override
    public void onHttpResponse(int httpCode, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        try
        {
            if ( tracker != null ) {
                long estimatedSize = httpResponse.getContents() == null ? 0L : httpResponse.getContents().length();
                tracker.setResponseSize(estimatedSize);
                tracker.setResponseCode(httpResponse.getCode());
                tracker.stop();
            }
        }
        catch ( Exception e ) { e.printStackTrace(); }

        super.onHttpResponse(httpCode, e_http_error, httpResponse);
    }

    public InteriorAnalysisSubmitRequest(Context c) {
        super(c);
    }

}
