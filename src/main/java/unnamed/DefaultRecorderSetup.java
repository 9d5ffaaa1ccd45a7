package unnamed;

/**
 * Marks the default (non-AMR) recording set-up; VoiceUploader creates it before its CommRecorder
 * and does not keep it.
 */
final class DefaultRecorderSetup {
}
