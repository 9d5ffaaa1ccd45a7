package unnamed;

import java.util.Date;

/**
 * A received push message: its name, payload (getProfile), summary, creation time and description.
 */
public abstract interface AccountInfo {

    /**
     * 账号名称
     */
    public abstract String getName();

    /**
     * 返回个人描述
     */
    public abstract PushPayload getProfile();

    /**
     * 返回个人标签
     */
    public abstract String getSummary();

    /**
     * 获取创建时间
     */
    public abstract Date getCreateTime();

    /**
     * 获取详情
     */
    public abstract String getDescription();
}
