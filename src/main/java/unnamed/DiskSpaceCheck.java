/*
 * Warns the user, at most once an hour, when the storage that holds the app's private directory
 * has 3 MB or less free. It finds the root whose URL starts the private directory path, reads its
 * free space, and keeps the last warning time in config key 48.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

import java.util.Enumeration;

import javax.microedition.io.file.FileSystemRegistry;

final class DiskSpaceCheck implements Runnable
{

	public final void run()
	{
		
		long freeSpace = 0;
		// When the property is missing or no root matches, freeSpace stays 0 and the storage is
		// treated as full.
		String rootDir = System.getProperty("fileconn.dir.private");
		if (rootDir != null)
		{
			Enumeration roots;
			for (roots = FileSystemRegistry.listRoots(); roots.hasMoreElements();)
			{
				String root = "file:///" + (String)roots.nextElement();
				if (!rootDir.startsWith(root))
				{
					continue;
				}
				freeSpace =  FileUtil.getFreeSpace(root);
				break;
			}
		}
		
		
		long free = freeSpace;

		Logger.debug("AccountMgr", "disk free space =" + free);

		// 剩余空间超过3M时不提示
		if (free > 3145728L)
		{
			return;
		}

		final ConfigStore config = ConfigStore.getInstance();
		if (null == config)
		{
			return;
		}
		final int lastCheck = config
				.getInt((short) 48);
		Logger.debug("AccountMgr", "check free space, got last check time");
		int now = (int) (System.currentTimeMillis() / 1000);
		// Times are in seconds; abs also covers a clock set backwards, so for example a last check
		// 600 s in the future still suppresses the warning.
		final int timeSpan = Math.abs(now - lastCheck);
		// 一小时内只提示一次
		if (timeSpan < 3600L)
		{
			return;
		}
		Logger.debug("AccountMgr", "check free space, notify user");
		now = (int) (System.currentTimeMillis() / 1000);
		// The new time is stored before the toast is shown, so the next hour of checks stays
		// silent.
		config.setInt((short) 48, now);
		ViewManager.postToast(LocaleStrings.instance2.needCleanDisk);

	}

}
