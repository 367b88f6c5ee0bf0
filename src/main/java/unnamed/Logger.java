package unnamed;

/**
 * 打印日志接口
 *
 */

public interface Logger {

    /**
     * 详细日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     */
    public int verbose(final String tag, final String msg);

    /**
     * 详细日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     * @param tr  输出异常
     */
    public int verbose(final String tag, final String msg, final Throwable tr);

    /**
     * debug日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     */
    public int debug(final String tag, final String msg);

    /**
     * debug日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     * @param tr  输出异常
     */
    public int debug(final String tag, final String msg, final Throwable tr);

    /**
     * 提示日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     */
    public int info(final String tag, final String msg);

    /**
     * 提示日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     * @param tr  输出异常
     */
    public int info(final String tag, final String msg, final Throwable tr);

    /**
     * 警告日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     */
    public int warn(final String tag, final String msg);

    /**
     * 警告日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     * @param tr  输出异常
     */
    public int warn(final String tag, final String msg, final Throwable tr);

    /**
     * 错误日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     */
    public int error(final String tag, final String msg);

    /**
     * 错误日志
     *
     * @param tag 日志标签
     * @param msg 输出信息
     * @param tr  输出异常
     */
    public int error(final String tag, final String msg, final Throwable tr);
}
