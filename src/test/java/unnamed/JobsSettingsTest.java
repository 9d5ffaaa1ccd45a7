package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobsDEF.*;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/** Me and settings jobs (E) through the settings screens, as alice against the stand-in server. */
public class JobsSettingsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		start(dir.getRoot(), "alice:pw");
		login("alice", "pw");
	}

	/** Opens Settings from the session list's menu and taps the item at row. */
	private static BaseFormView openSettingsItem(int row) throws Exception {
		HeadlessDevice.onEdt(() -> ViewManager.goBack(ViewManager.getViewCount() - 1));
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		final BaseFormView sessions = ViewManager.getTopView();
		choose(sessions, AppSupport.settingsCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MainView);
		final MainView settings = (MainView) ViewManager.getTopView();
		final ListComponent menu = (ListComponent) settings.getComponentAt(0);
		Device.getInstance().post(() -> {
			menu.setSelectedIndex(row);
			menu.fireClick(new UiEvent(menu, 0, 0));
		});
		waitFor(() -> ViewManager.getTopView() != settings);
		return ViewManager.getTopView();
	}

	@Test
	public void e9_trafficStatisticsShowAndClearTheCounters() throws Exception {
		ConfigStore.getInstance().setInt((short) 101, 5000);
		ConfigStore.getInstance().setInt((short) 102, 7000);
		BaseFormView page = openSettingsItem(4);
		assertTrue(page instanceof SecurityStatusView);
		click(LocaleStrings.instance2.clear);
		ok();
		waitFor(() -> ConfigStore.getInstance().getInt((short) 101) == 0 && ConfigStore.getInstance().getInt((short) 102) == 0);
	}

	@Test
	public void e10_feedbackGoesToTheServerAndTheFormEmpties() throws Exception {
		final BaseFormView page = openSettingsItem(5);
		assertTrue(page instanceof LoginPage);
		final TextItem input = (TextItem) page.getComponentAt(0);
		HeadlessDevice.onEdt(() -> input.setText("the app is nice"));
		choose(page, AppSupport.okCommand);
		waitFor(() -> "".equals(input.getText()));
	}
}
