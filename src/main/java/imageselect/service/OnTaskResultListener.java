package imageselect.service;

/**
 * 扫描任务的结果
 */
public interface OnTaskResultListener {
    /**
     * @param successed 是否成功
     * @param tipInfo   出错信息
     * @param data      结果
     */
    void onResult(boolean successed, String tipInfo, Object data);
}
