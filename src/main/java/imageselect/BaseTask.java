/*
 * Base for background loaders: subclasses fill error and result, and onPostExecute passes the
 * success flag, error and result to the listener unless cancel() ran first.
 */
package imageselect;

import android.os.AsyncTask;

import imageselect.service.OnTaskResultListener;

public abstract class BaseTask extends
		AsyncTask<Void, Void, Boolean> {
	protected String error = "";
	protected boolean interrupt = false;
	protected Object result = null;
	protected OnTaskResultListener resultListener = null;
	
	@Override
	protected void onPostExecute(Boolean res) {
		if (!interrupt && resultListener != null) {
			resultListener.onResult(res, error,result);
		}
	}

	public void cancel() {
		super.cancel(true);
		// Setting interrupt suppresses the listener callback even if the task finishes anyway.
		this.interrupt = true;
	}

	public void setOnResultListener(OnTaskResultListener l) {
		this.resultListener = l;
	}
}
