package unnamed;

import java.io.IOException;

/**
 * Handles the voice-download metadata response. It parses the payload as a DocumentMeta, stores it
 * on the scene and then passes it to the scene's handler, in that order. A parse failure goes
 * through this class's onClose.
 */
final class VoiceDownloadCallback extends ObjectListener {
	VoiceDownloadCallback(VoiceDownloadScene netScene) {
        this.owner = netScene;
    }

    @Override
    public final void onUpdate(Object obj) {
        byte[] data = VoiceDownloadScene.getRequest(owner).payload;
        try {
            DocumentMeta resp = DocumentMeta.parseFrom(data);
            VoiceDownloadScene.setDocumentMeta(owner, resp);
            VoiceDownloadScene.onDocumentMeta(owner, resp);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            onClose(e);
        } 
    }

	@Override
    public final void onClose(Object obj) {
        // Reports an ErrorInfo of type -2 with the request's command id. It ignores obj, so parse
        // errors and transport closes look the same to the listener.
        VoiceDownloadScene.callbackOf(owner).onClose(new ErrorInfo(-2, 0, "", VoiceDownloadScene.getRequest(owner).cmd, null));
        Logger.error("MicroMsg.NetSceneDownloadVoice", "onError");
    }

    @Override
    public final void onError(Object obj) {
        // Errors are forwarded with their original object, unlike onClose.
        VoiceDownloadScene.callbackForError(owner).onError(obj);
    }
	
    private final VoiceDownloadScene owner;
}
