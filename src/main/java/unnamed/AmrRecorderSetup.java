package unnamed;

/**
 * Marks the AMR recording set-up; VoiceUploader creates it before its CommRecorder and does not
 * keep it.
 */
final class AmrRecorderSetup {
}
