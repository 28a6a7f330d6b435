/*
 * Wraps a raw ZXing result for an activity: ResultParser turns the decoded text into a typed
 * parsed result, and the ResultHandler is built around it.
 */
package app.lotto.scanner;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import raldalix.client.android.result.ResultHandler;

public class ResultHandlerFactory {
    public static ResultHandler create(Activity activity, Result rawResult) {
        return new ResultHandler(activity, ResultParser.parseResult(rawResult));
    }
}
