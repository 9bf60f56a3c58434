/*
 * Base for error handlers that hold a context and a loading indicator. getError turns a failed
 * request's Throwable into an ErrorBean by parsing its error text as JSON with the shared Gson
 * instance. If parsing is not possible, it falls back to a fixed ErrorBean; only the code differs
 * between these fallbacks, and it tells why parsing failed.
 */
package com.galvovex.home.base;

import android.content.Context;

import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.parser.GsonHolder;
import com.galvovex.home.presenter.base.LoadingIndicator;
import com.galvovex.home.widget.LoadingDialog;
import com.google.gson.JsonSyntaxException;

import org.xutils.ex.HttpException;

public abstract class BaseErrorHandler {

	public LoadingIndicator loading;
	public Context context;
	
	/**
	 * Leaves context and loading null.
	 */
	public BaseErrorHandler() {
		
	}
	
	public BaseErrorHandler(Context context) {
		this.context = context;
        loading = LoadingDialog.create(context);
    }
	
	public ErrorBean getError(Throwable e) {
        ErrorBean error = null;
        // Code 601 means there was no throwable, or no message to parse.
        if (e == null || e.getMessage() == null) {
            error = new ErrorBean();
            error.setCode(601);
            error.setError("获取数据失败");
            error.setError_description("获取数据失败，请稍后重试");
        } else {
            try {
				String msg;
				// For an HttpException, the result text is parsed instead of the exception
				// message.
				if (e instanceof HttpException) {
					msg = ((HttpException) e).getResult();
				} else {
					msg = e.getMessage();
				}
                // Gson returns null for empty or null input; error.getError() then throws, and the
                // result is code 603.
                error = GsonHolder.getInstance().getGson().fromJson(msg, ErrorBean.class);
                // An OAuth-style invalid_grant error gets a fixed password-error description.
                if ("invalid_grant".equals(error.getError())) {
                    error.setError_description("密码错误");
                }
            } catch (JsonSyntaxException err) {
                // Code 602 means the text was not valid JSON.
                error = new ErrorBean();
                error.setCode(602);
                error.setError("获取数据失败");
                error.setError_description("获取数据失败，请稍后重试");
            } catch (Exception err) {
                error = new ErrorBean();
                error.setCode(603);
                error.setError("获取数据失败");
                error.setError_description("获取数据失败，请稍后重试");
            }
        }

        return error;
    }
}
