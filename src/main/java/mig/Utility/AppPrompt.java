/*
 * Holds fixed user-facing message strings as static fields, grouped by topic: login and PIN or
 * pattern entry, hint checks, selection and hide or encrypt limits, success messages and help
 * text. Nothing here checks or computes anything. Callers read a field and show it. Most fields
 * are final String literals, so javac inlines their text into callers, and those callers must be
 * rebuilt when the text changes.
 */
package mig.Utility;

public class AppPrompt
{
    public static final String SESSION_FAIL = "User has unlinked.";
    public static final String LOGIN_FAIL = "Please create PIN and Pattern profile to continue.";
    
    public static final String PASSWORD_FAIL = "Password is incorrect, please try again.";
    public static final String EMAIL_FAIL = "Enter valid email ID.";
    public static final String ANSWER_FAIL = "Please enter answer.";
    public static final String QUESTION_FAIL = "Please enter question.";
    public static final String TITLE_NAME = "Please enter valid title.";
    public static final String YOUR_EMAIL_FAIL = "Please enter correct mail ID.";
    public static final String YOUR_ANSWER_FAIL = "Answer is Incorrect try again.";
    /**
     * This field and the next are not final, unlike the fields around them. Any code can reassign
     * them at runtime, and they are not inlined into callers. The counts inside the text are
     * wording only.
     */
    public static String hidder_res_text ="In the Lite version you can hide maximum 100 photos ,5 videos in Hidden Mode & 1 Photo,1 Video in Encryption Mode.Unlock these features or Upgrade to Gallery Lock Pro & enjoy all the features.";
    /**
     * Uses the same per-batch counts, 5 photos and 1 video, as the SHIFT_RESTRICTION and
     * ENCRYPTION fields. Keep these texts in step if a count changes.
     */
    public static String hidder_res_text2="Due to Long processing time 5 Photos & 1 Video can be Encypted at one time. Note- Please make sure you have enough space on your device.";
    public static final String TITLE_VALIDATE = "Please enter title.";
    /**
     * The ranges 0-30 and 0-10 are only text. This class enforces no length, so any check that
     * uses them must match these numbers.
     */
    public static final String QUESTION_VALIDATE = "Hint question must be between 0-30 characters.";
    public static final String ANSWER_VALIDATE = "Hint answer must be between 0-10 characters.";
    public static final String PATTERN_VALIDATE = "Minimum 4 dots required to set pattern.";
    public static final String NOTE_VALIDATE = "Please enter some data.";
    
    public static final String NO_DATA_SELECT = "Please select some data.";
    public static final String NO_DATA = "No data found.";
    /**
     * PIN_FAIL states a length of 4 to 6 characters. PIN_FAIL2 covers a first entry and a
     * confirming entry that differ.
     */
    public static final String RE_ENTER_PIN = "Please Re-enter PIN.";
    public static final String PIN_FAIL = "Password must be between 4-6 characters.";
    public static final String PIN_FAIL2 = "Pins do not match, please re-enter the PIN.";
    public static final String PIN_ENTER = "Please enter PIN.";
    public static final String INSERT_SD_CARD = "Low Memory,please insert sd card";
    
    /**
     * The caps here are 15 photos, 5 audios and 1 video per selection. The 15-photo cap differs
     * from the 5-photo cap in the SHIFT and ENCRYPTION groups, so the groups are not
     * interchangeable.
     */
    public static final String SELECT_RESTRICTION_IMAGE = "You cannot select more than 15 Photos at a time.";
    public static final String SELECT_RESTRICTION_AUDIO = "You cannot select more than 5 Audios at a time.";
    public static final String SELECT_RESTRICTION_VIDEO = "You cannot select more than 1 Video at a time.";
    
    public static final String SHIFT_RESTRICTION_IMAGE = "You cannot shift more than 5 Photos at a time to Encrypted mode.";
    public static final String SHIFT_RESTRICTION_AUDIO = "You cannot shift more than 5 Audios at a time to Encrypted mode.";
    public static final String SHIFT_RESTRICTION_VIDEO = "You cannot shift more than 1 Video at a time to Encrypted mode.";

    /**
     * Each medium has a hide variant and an unhide variant with the same cap: 5 photos, 5 audios,
     * 1 video.
     */
    public static final String ENCRYPTION_IMAGE = "Cannot hide more than 5 Photos at a time.";
    public static final String ENCRYPTION_IMAGE_UNHIDE = "Cannot unhide more than 5 Photos at a time.";
    public static final String ENCRYPTION_AUDIO = "Cannot hide more than 5 Audios at a time.";
    public static final String ENCRYPTION_AUDIO_UNHIDE = "Cannot unhide more than 5 Audios at a time.";
    public static final String ENCRYPTION_VIDEO = "Cannot hide more than 1 Video at a time.";
    public static final String ENCRYPTION_VIDEO_UNHIDE = "Cannot unhide more than 1 Video at a time.";
    
    public static final String MEDIA_SCANING_RUNNING = "Media scanning is running.";
    public static final String NO_MODE_SELECT = "Please select one lock mode.";
    public static final String DOWNLOAD_PROBLEM = "Something went wrong while downloading.";
    public static final String UOLOAD_PROBLEM = "Something went wrong while uploading.";
    public static final String PATTERN_FAIL = "Pattern doesn't match.";
    public static final String TRY_AGAIN = "Please try again.";
    /**
     * These prefixes end right after "is", with no trailing space or colon, so appending code must
     * add its own separator: "Your Pattern is" + "1234" reads "Your Pattern is1234".
     * YOUR_GOOGLE_VOICE has two spaces before "is".
     */
    public static final String YOUR_PATTERN = "Your Pattern is";
    public static final String YOUR_GOOGLE_VOICE = "Your Google Voice Password  is";
    
    public static final String YOUR_PASSWORD = "Your Password is";
    /**
     * Same wording as YOUR_PASSWORD, and YOUR_SECONDERY_PATTERN matches YOUR_PATTERN, so the shown
     * text reads identically for both.
     */
    public static final String YOUR_SECONDERY_PASSWORD = "Your Password is";

    public static final String YOUR_SECONDERY_PATTERN = "Your Pattern is";
    public static final String BACKUP_HELP = "After creating a backup you can save it on any one or more of the given options.";
    public static final String SMART_STORE_HELP = "You can add a title,images like a snapshot of credit card, passport etc.You can also add general notes for the same.";
    public static final String PRIVATE_CAMERA_HELP = "Note: Can be accessed from Smart Hider on Main Menu from the hidden Photos/Videos section.";
    /**
     * Success texts come in SINGLE_ and MULTIPLE_ sets, one per medium and action: hide, unhide,
     * shift and recovery. The prefix marks singular or plural wording.
     */
    public static final String SINGLE_AUDIO_HIDE= "Audio hidden successfully.";
    public static final String SINGLE_VIDEO_HIDE= "Video hidden successfully.";
    public static final String SINGLE_IMAGE_HIDE= "Photo hidden successfully.";
    public static final String SINGLE_AUDIO_UNHIDE= "Audio unhidden successfully.";
    public static final String SINGLE_VIDEO_UNHIDE= "Video unhidden successfully.";
    public static final String SINGLE_IMAGE_UNHIDE= "Photo unhidden successfully.";
    public static final String SINGLE_AUDIO_SHIFT= "Audio successfully moved to Encrypted Mode.";
    public static final String SINGLE_VIDEO_SHIFT= "Video successfully moved to Encrypted Mode.";
    public static final String SINGLE_IMAGE_SHIFT= "Photo successfully moved to Encrypted Mode.";
    public static final String SINGLE_AUDIO_RECOVERY = "Audio recovered successfully.";
    public static final String SINGLE_VIDEO_RECOVERY = "Video recovered successfully.";
    public static final String SINGLE_IMAGE_RECOVERY = "Photo recovered successfully.";
    public static final String MULTIPLE_AUDIO_HIDE= "Audios hidden successfully.";
    public static final String MULTIPLE_VIDEO_HIDE= "Videos hidden successfully.";
    public static final String MULTIPLE_IMAGE_HIDE = "Photos hidden successfully.";
    public static final String MULTIPLE_AUDIO_UNHIDE= "Audios unhidden successfully.";
    public static final String MULTIPLE_VIDEO_UNHIDE= "Videos unhidden successfully.";
    public static final String MULTIPLE_IMAGE_UNHIDE= "Photos unhidden successfully.";
    public static final String MULTIPLE_AUDIO_SHIFT= "Audios successfully moved to Encrypted Mode.";
    public static final String MULTIPLE_VIDEO_SHIFT= "Videos successfully moved to Encrypted Mode.";
    public static final String MULTIPLE_IMAGE_SHIFT= "Photos successfully moved to Encrypted Mode.";
    public static final String MULTIPLE_AUDIO_RECOVERY = "Audios recovered successfully.";
    public static final String MULTIPLE_VIDEO_RECOVERY = "Videos recovered successfully.";
    public static final String MULTIPLE_IMAGE_RECOVERY = "Photos recovered successfully.";
    
    
    public static final String FILE_NOT_FOUND = "File not found in sd card.";
    public static final String DRAW_PATTERN = "Draw your lock pattern.";
    public static final String REDRAW_PATTERN = "Confirm your lock pattern.";
    /**
     * DD_TEXT_1 prompts for the primary password of the Double Door flow, and DD_TEXT_2 prompts
     * for the secondary one.
     */
    public static final String DD_TEXT_1 = "Enter your primary[Double Door] password.";
    public static final String DD_TEXT_2 = "Enter your secondary[Double Door] password.";
}
