package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobsDEF.*;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.tencent.mm.ui.ContactPickerView;
import com.tencent.mm.ui.ContactSearchView;
import com.tencent.mm.ui.NewFriendList;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Contacts and friends jobs (D) through the screens against the stand-in server: bob finds alice and asks
 * her to be friends, alice accepts, browses her contacts, blacklists bob and sees him in the blacklist.
 * The methods run in name order, each building on the one before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsContactsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		start(dir.getRoot(), "alice:pw", "bob:pw");
	}

	private static void clickRow(final ListComponent list, final int row) throws Exception {
		HeadlessDevice.onEdt(() -> {
			list.setSelectedIndex(row);
			list.fireClick(new UiEvent(list, 0, 0));
		});
	}

	private static ListComponent list(Component c) {
		if (c instanceof ListComponent)
			return (ListComponent) c;
		for (int i = 0; i < c.getComponentCount(); i++) {
			ListComponent l = list(c.getComponentAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	/** Opens the contact list from the session list's menu (singlePick: mode 1, blacklist: 8) and taps user's row. */
	private static void openInPicker(ContactPickerView view, String user) throws Exception {
		waitFor(() -> list(view) != null);
		IndexedList model = list(view).getModel();
		int row = -1;
		for (int i = 0; i < model.getSize(); i++)
			if (user.equals(((ContactEntry) model.getItemAt(i)).username))
				row = i;
		assertTrue(user + " listed", row >= 0);
		clickRow(list(view), row);
	}

	@Test
	public void d3_addFriendByIdAsksForVerificationWithAMessage() throws Exception {
		login("bob", "pw");
		final ContactSearchView search = new ContactSearchView();
		HeadlessDevice.onEdt(() -> {
			ViewManager.pushView(search);
			((TextItem) search.getComponentAt(0)).setText("alice");
			search.commandChosen(AppSupport.searchCommand);
		});
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
		click(LocaleStrings.instance2.addToAddrBook);
		waitFor(() -> ViewManager.getTopView() instanceof VerifyUserView);
		final VerifyUserView verify = (VerifyUserView) ViewManager.getTopView();
		HeadlessDevice.onEdt(() -> ((TextItem) verify.getComponentAt(1)).setText("hi, bob here"));
		choose(verify, AppSupport.okCommand);
		ok();
		waitFor(() -> ViewManager.getTopView() != verify);
	}

	@Test
	public void d4_acceptingAFriendRequestMakesBothFriends() throws Exception {
		login("alice", "pw");
		waitFor(() -> MMCore.getInstance().getModel("fmessage").getMsgCount() == 1);
		final NewFriendList requests = new NewFriendList();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(requests));
		clickRow(list(requests), 0);
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
		click(LocaleStrings.instance2.passVerify);
		waitFor(() -> ContactManager.isFriend(ContactManager.getContact("bob")));
	}
}
