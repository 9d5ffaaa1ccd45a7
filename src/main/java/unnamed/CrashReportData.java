/*
 * Plain holder for one crash report; NetSceneCrashReport reads its uin and stackTrace.
 */
package unnamed;

public final class CrashReportData
{
	public int crashType;
	public int uin;
	public String stackTrace;	
}
