/*
 * Drives an Android MediaRecorder through a prepare, start, stop and release cycle for camera
 * video with microphone audio, and picks the encoding profile it records with.
 * prepareMediaRecorder builds a fresh recorder, hands it to the setup listener, applies a profile
 * from getOptimalProfile and writes to the given file; startRecord and stopRecord then act on that
 * recorder. The isPrepared and isRecording flags gate those calls: a recorder is prepared once and
 * started once, and after a stop it must be prepared again. ProfileCollections gathers every
 * supported CamcorderProfile for the camera so the chosen profile can be logged and lowered to the
 * smallest rates found.
 */
package com.tencent.cloud.cameralib.impl;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class RecorderHelper {
    /**
     * The single recorder instance, null before the first prepare and after releaseMediaRecorder.
     * It stays non-null after a stop or a failed prepare, and the next prepare releases and
     * replaces it.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Receives each new recorder before its sources are set, and a callback each time a recorder
     * is released.
     */
    private CamcorderImpl.OnMediaRecorderSetupListener mSetupListener;
    /**
     * Registered as both the info and the error listener of every recorder built here, and also
     * the sink for log; log output is dropped when it is null.
     */
    private OnMediaRecorderStateListener mStateListener;
    /**
     * Set only after MediaRecorder.prepare returns and cleared by start, stop and release, so it
     * means prepared but not yet started.
     */
    private boolean isPrepared = false;
    /**
     * True from the moment start returns until stopRecord or releaseMediaRecorder clears it.
     */
    private boolean isRecording = false;

    RecorderHelper(CamcorderImpl.OnMediaRecorderSetupListener onMediaRecorderSetupListener, OnMediaRecorderStateListener onMediaRecorderStateListener) {
        this.mSetupListener = onMediaRecorderSetupListener;
        this.mStateListener = onMediaRecorderStateListener;
    }

    private boolean isPrepared() {
        return mMediaRecorder != null && this.isPrepared;
    }

    // 宽高参数是真实想录制的尺寸，cameraId 是相机的
    void prepareMediaRecorder(File file, int videoWidthReal, int videoHeightReal, int cameraId) throws IllegalStateException, IOException, CamcorderProfileNotFoundException {
        if (isPrepared()) {
            return;
        }
        // Drops any recorder left from a stop or a failed earlier prepare; the setup listener is
        // told of that release before the new recorder is handed to it.
        releaseMediaRecorder();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnInfoListener(mStateListener);
        mMediaRecorder.setOnErrorListener(mStateListener);

        // Called before any source is set, so whatever the listener attaches to the recorder is
        // already in place when setVideoSource selects the camera.
        mSetupListener.onMediaRecorderBindCamera(mMediaRecorder);

        // Sources must be set before setProfile, which also sets the output format and encoders;
        // MediaRecorder rejects the reverse order with IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Can throw CamcorderProfileNotFoundException, leaving the new recorder unprepared.
        CamcorderProfile profile = getOptimalProfile(videoWidthReal, videoHeightReal, cameraId);
        mMediaRecorder.setProfile(profile);

        // Set after setProfile because MediaRecorder needs the output format before the output
        // file.
        mMediaRecorder.setOutputFile(file.getAbsolutePath());

        // The 270 degree hint is stored in the output file's metadata and must be set before
        // prepare; it is the same whatever cameraId is.
        mMediaRecorder.setOrientationHint(270);
        mMediaRecorder.prepare();
        // Set only after prepare returns, so a throwing prepare leaves the flag false.
        isPrepared = true;
    }

    /**
     * Does nothing unless a recorder is prepared and not already recording.
     */
    void startRecord() throws IllegalStateException {
        if (!isPrepared()) {
            return;
        }
        if (isRecording) {
            return;
        }
        // Cleared before start, so a recorder whose start throws is not treated as prepared again;
        // the next prepareMediaRecorder replaces it.
        isPrepared = false;
        mMediaRecorder.start();
        isRecording = true;
    }

    /**
     * Acts only after startRecord: while the recorder is still prepared but never started, or not
     * recording, it returns without touching it.
     */
    void stopRecord() throws IllegalStateException {
        if (isPrepared()) {
            return;
        }
        if (!isRecording) {
            return;
        }
        // Both flags are cleared before stop, so if stop throws the helper is already idle and
        // reset is skipped for that recorder.
        isPrepared = false;
        isRecording = false;
        mMediaRecorder.stop();
        // reset returns the recorder to its initial state but keeps the object; a later
        // prepareMediaRecorder releases it and builds a new one instead of reusing it.
        mMediaRecorder.reset();
    }

    /**
     * A no-op when there is no recorder, so the setup listener hears of a release once per
     * recorder.
     */
    void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            isPrepared = false;
            isRecording = false;
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Notified after release, once this recorder can no longer be used.
            mSetupListener.onMediaRecorderRelease();
        }
    }

    /**
     * Takes the first quality the camera supports in the order 480P, 720P, HIGH, then replaces its
     * rates and channel count with the smallest values among all supported profiles and its frame
     * size with the requested one. Example: if 480P is missing but 720P exists, 720P is taken, and
     * its videoBitRate then becomes the lowest videoBitRate of any supported profile, time-lapse
     * and high-speed ones included.
     */
    private CamcorderProfile getOptimalProfile(int videoFrameWidth, int videoFrameHeight, int cameraId) throws CamcorderProfileNotFoundException {
        int[] mQualityTable1 = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_HIGH};
        CamcorderProfile profile = null;
        for (int quality : mQualityTable1) {
            boolean hasP = CamcorderProfile.hasProfile(cameraId, quality);
            if (hasP) {
                profile = CamcorderProfile.get(cameraId, quality);
                break;
            }
        }

        // Built before the null check, so the supported profiles are logged even when none of the
        // three qualities exists.
        ProfileCollections collections = new ProfileCollections(cameraId);
        // Logged as two halves, each passed through log, which further splits any part longer than
        // 4000 characters.
        String[] allSupportedProfiles = collections.printEachProfile();
        log(allSupportedProfiles[0]);
        log(allSupportedProfiles[1]);
        log(collections.printProfileCollections());

        if (profile != null) {
            // Logged before the fields below are overwritten, so the original and modified
            // versions both appear in the log.
            log("Chosen CamcorderProfile:\n" + ProfileCollections.printProfile(profile));
        } else {
            throw new CamcorderProfileNotFoundException("");
        }

        // 用所有支持配置中的最小值覆盖所选配置，尺寸使用传入的宽高
        profile.audioBitRate = collections.audioBitRateSet.first();
        profile.audioSampleRate = collections.audioSampleRateSet.first();
        profile.audioChannels = collections.audioChannelsSet.first();
        profile.videoBitRate = collections.videoBitRateSet.first();
        profile.videoFrameRate = collections.videoFrameRateSet.first();
        // Width and height come straight from the caller and are not checked against any supported
        // size.
        profile.videoFrameWidth = videoFrameWidth;
        profile.videoFrameHeight = videoFrameHeight;
        log("Modify CamcorderProfile:\n" + ProfileCollections.printProfile(profile));
        return profile;
    }

    /**
     * Example: a 9500 character string is sent as parts of 4000, 4000 and 1500 characters, in that
     * order, by recursing on the remainder.
     */
    private void log(String str) {
        if (mStateListener != null) {
            if (str.length() > 4000) {
                mStateListener.onLog(str.substring(0, 4000));
                log(str.substring(4000));
            } else {
                mStateListener.onLog(str);
            }
        }
    }

    /**
     * Thrown by getOptimalProfile when the camera offers none of 480P, 720P or HIGH.
     */
    static class CamcorderProfileNotFoundException extends Exception {
        CamcorderProfileNotFoundException(String msg) {
            super(msg);
        }
    }

    /**
     * One object serves as the recorder's error and info listener and also receives this helper's
     * log text.
     */
    interface OnMediaRecorderStateListener extends MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
        void onLog(String log);
    }

    /**
     * Merges every profile the camera supports into one sorted set per field, so first() gives the
     * smallest value and equal values are kept once.
     */
    private static class ProfileCollections {
        private TreeSet<Integer> durationSet;
        private TreeSet<Integer> qualitySet;
        private TreeSet<Integer> fileFormatSet;
        private TreeSet<Integer> videoCodecSet;
        private TreeSet<Integer> videoBitRateSet;
        private TreeSet<Integer> videoFrameRateSet;
        private TreeSet<Integer> videoWidthSet;
        private TreeSet<Integer> videoHeightSet;
        private TreeSet<Integer> audioCodecSet;
        private TreeSet<Integer> audioBitRateSet;
        private TreeSet<Integer> audioSampleRateSet;
        private TreeSet<Integer> audioChannelsSet;

        /**
         * Keeps each found profile in table order for printEachProfile, including profiles with
         * identical settings.
         */
        private List<CamcorderProfile> mProfileList;

        ProfileCollections(int cameraId) {
            durationSet = new TreeSet<>();
            qualitySet = new TreeSet<>();
            fileFormatSet = new TreeSet<>();
            videoCodecSet = new TreeSet<>();

            videoBitRateSet = new TreeSet<>();
            videoFrameRateSet = new TreeSet<>();
            videoWidthSet = new TreeSet<>();
            videoHeightSet = new TreeSet<>();

            audioCodecSet = new TreeSet<>();
            audioBitRateSet = new TreeSet<>();
            audioSampleRateSet = new TreeSet<>();
            audioChannelsSet = new TreeSet<>();

            // Every quality constant is probed, time-lapse and high-speed ones included, so their
            // values also count toward the minimums getOptimalProfile applies.
            int[] mQualityTable1 = new int[]{
                    CamcorderProfile.QUALITY_LOW,
                    CamcorderProfile.QUALITY_HIGH,
                    CamcorderProfile.QUALITY_QCIF,
                    CamcorderProfile.QUALITY_CIF,
                    CamcorderProfile.QUALITY_480P,
                    CamcorderProfile.QUALITY_720P,
                    CamcorderProfile.QUALITY_1080P,
                    CamcorderProfile.QUALITY_2160P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_LOW,
                    CamcorderProfile.QUALITY_TIME_LAPSE_HIGH,
                    CamcorderProfile.QUALITY_TIME_LAPSE_QCIF,
                    CamcorderProfile.QUALITY_TIME_LAPSE_CIF,
                    CamcorderProfile.QUALITY_TIME_LAPSE_480P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_1080P,
                    CamcorderProfile.QUALITY_TIME_LAPSE_2160P,
                    CamcorderProfile.QUALITY_HIGH_SPEED_LOW,
                    CamcorderProfile.QUALITY_HIGH_SPEED_HIGH,
                    CamcorderProfile.QUALITY_HIGH_SPEED_480P,
                    CamcorderProfile.QUALITY_HIGH_SPEED_720P,
                    CamcorderProfile.QUALITY_HIGH_SPEED_1080P,
                    CamcorderProfile.QUALITY_HIGH_SPEED_2160P};
            mProfileList = new ArrayList<>();
            CamcorderProfile profile;
            for (int quality : mQualityTable1) {
                boolean hasP = CamcorderProfile.hasProfile(cameraId, quality);
                if (hasP) {
                    profile = CamcorderProfile.get(cameraId, quality);
                    mProfileList.add(profile);
                    add(profile);
                }
            }
        }

        private void add(CamcorderProfile profile) {

            durationSet.add(profile.duration);
            qualitySet.add(profile.quality);
            fileFormatSet.add(profile.fileFormat);
            videoCodecSet.add(profile.videoCodec);

            videoBitRateSet.add(profile.videoBitRate);
            videoFrameRateSet.add(profile.videoFrameRate);
            videoWidthSet.add(profile.videoFrameWidth);
            videoHeightSet.add(profile.videoFrameHeight);

            audioCodecSet.add(profile.audioCodec);
            audioBitRateSet.add(profile.audioBitRate);
            audioSampleRateSet.add(profile.audioSampleRate);
            audioChannelsSet.add(profile.audioChannels);
        }

        /**
         * Each set prints in ascending order through TreeSet.toString.
         */
        String printProfileCollections() {
            return "Merged CamcorderProfiles: " +
                    "{\n\tduration " + durationSet +
                    "\n\tquality " + qualitySet +
                    "\n\tfileFormat " + fileFormatSet +
                    "\n\tvideoCodec " + videoCodecSet +
                    "\n\tvideoBitRate " + videoBitRateSet +
                    "\n\tvideoFrameRate " + videoFrameRateSet +
                    "\n\tvideoWidth " + videoWidthSet +
                    "\n\tvideoHeight " + videoHeightSet +
                    "\n\taudioCodec " + audioCodecSet +
                    "\n\taudioBitRate " + audioBitRateSet +
                    "\n\taudioSampleRat " + audioSampleRateSet +
                    "\n\taudioChannels " + audioChannelsSet +
                    "\n}";
        }

        /**
         * Returns a header plus the first size/2 profiles in the first string and the rest in the
         * second. Example: with 5 profiles, indices 0 and 1 go in the first string and 2 to 4 in
         * the second; with one profile the first string holds only the header.
         */
        String[] printEachProfile() {
            String split2 = "All Supported Profiles:\n";
            int size = mProfileList.size();
            String[] result = {split2, ""};
            // 前一半配置放入第一段，其余放入第二段
            for (int i = 0; i < size; i++) {
                String profileStr = printProfile(mProfileList.get(i));
                if (i < (size / 2)) {
                    result[0] += profileStr;
                } else {
                    result[1] += profileStr;
                }
            }
            return result;
        }

        /**
         * Each name starts as the field's number and is replaced when a constant matches; where
         * two constants share a value the later line wins, and unknown values stay numeric.
         */
        static String printProfile(CamcorderProfile profile) {
            String qualityName = profile.quality + "";
            qualityName = profile.quality == CamcorderProfile.QUALITY_LOW ? "QUALITY_LOW" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH ? "QUALITY_HIGH" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_QCIF ? "QUALITY_QCIF" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_CIF ? "QUALITY_CIF" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_480P ? "QUALITY_480P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_720P ? "QUALITY_720P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_1080P ? "QUALITY_1080P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_2160P ? "QUALITY_2160P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_LOW ? "QUALITY_TIME_LAPSE_LOW" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_HIGH ? "QUALITY_TIME_LAPSE_HIGH" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_QCIF ? "QUALITY_TIME_LAPSE_QCIF" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_CIF ? "QUALITY_TIME_LAPSE_CIF" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_480P ? "QUALITY_TIME_LAPSE_480P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_720P ? "QUALITY_TIME_LAPSE_720P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_1080P ? "QUALITY_TIME_LAPSE_1080P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_TIME_LAPSE_2160P ? "QUALITY_TIME_LAPSE_2160P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_LOW ? "QUALITY_HIGH_SPEED_LOW" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_HIGH ? "QUALITY_HIGH_SPEED_HIGH" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_480P ? "QUALITY_HIGH_SPEED_480P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_720P ? "QUALITY_HIGH_SPEED_720P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_1080P ? "QUALITY_HIGH_SPEED_1080P" : qualityName;
            qualityName = profile.quality == CamcorderProfile.QUALITY_HIGH_SPEED_2160P ? "QUALITY_HIGH_SPEED_2160P" : qualityName;

            String fileFormatName = profile.fileFormat + "";
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.DEFAULT ? "DEFAULT" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.THREE_GPP ? "THREE_GPP" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.MPEG_4 ? "MPEG_4" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.RAW_AMR ? "RAW_AMR" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.AMR_NB ? "AMR_NB" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.AMR_WB ? "AMR_WB" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.AAC_ADTS ? "AAC_ADTS" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.MPEG_2_TS ? "MPEG_2_TS" : fileFormatName;
            fileFormatName = profile.fileFormat == MediaRecorder.OutputFormat.WEBM ? "WEBM" : fileFormatName;

            String videoCodecName = profile.videoCodec + "";
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.DEFAULT ? "DEFAULT" : videoCodecName;
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.H263 ? "H263" : videoCodecName;
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.H264 ? "H264" : videoCodecName;
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.MPEG_4_SP ? "MPEG_4_SP" : videoCodecName;
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.VP8 ? "VP8" : videoCodecName;
            videoCodecName = profile.videoCodec == MediaRecorder.VideoEncoder.HEVC ? "HEVC" : videoCodecName;

            String audioCodecName = profile.audioCodec + "";
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.DEFAULT ? "DEFAULT" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.AMR_NB ? "AMR_NB" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.AMR_WB ? "AMR_WB" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.AAC ? "AAC" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.HE_AAC ? "HE_AAC" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.AAC_ELD ? "AAC_ELD" : audioCodecName;
            audioCodecName = profile.audioCodec == MediaRecorder.AudioEncoder.VORBIS ? "VORBIS" : audioCodecName;

            return "CamcorderProfile: {" +
                    "\n\tduration         = " + profile.duration + "seconds" +
                    "\n\tquality          = " + qualityName +
                    "\n\tfileFormat       = " + fileFormatName +
                    "\n\tvideoCodec       = " + videoCodecName +
                    "\n\tvideoBitRate     = " + profile.videoBitRate +
                    "\n\tvideoFrameRate   = " + profile.videoFrameRate +
                    "\n\tvideoFrameWidth  = " + profile.videoFrameWidth +
                    "\n\tvideoFrameHeight = " + profile.videoFrameHeight +
                    "\n\taudioCodec       = " + audioCodecName +
                    "\n\taudioBitRate     = " + profile.audioBitRate +
                    "\n\taudioSampleRate  = " + profile.audioSampleRate +
                    "\n\taudioChannels    = " + profile.audioChannels +
                    "\n}\n";
        }
    }
}
