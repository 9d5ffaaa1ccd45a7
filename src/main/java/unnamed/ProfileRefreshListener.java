/*
 * Stops the profile view's invite progress dialog when that dialog is clicked, if the dialog
 * exists.
 */
package unnamed;

final class ProfileRefreshListener implements ClickListener {
	private final ProfileBaseView profileView;

	ProfileRefreshListener(ProfileBaseView paramProfileView) {
		profileView = paramProfileView;
	}

	public final void onClick(UiEvent event) {
		if (profileView.requestTask != null) {
			profileView.requestTask.stop();
		}
	}
		
}
