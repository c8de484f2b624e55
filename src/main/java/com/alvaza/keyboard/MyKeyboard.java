package com.alvaza.keyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alvaza.R;
import com.alvaza.adapter.AlbumAdapter;
import com.alvaza.adapter2.KeyboardEmojiAdapter;
import com.alvaza.adapter2.ShortEmojiAdapter;
import com.alvaza.model.EmojiItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An input method that offers qwerty and two symbol keyboards, plus sticker, GIF, video and saved
 * emoji panels. keyboardState and activeTab are static, so the selected panel and tab carry over
 * when the input view is recreated.
 */
public class MyKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;
    private boolean capsLocked;
    private CustomKeyboard qwertyKeyboard;
    private CustomKeyboard symbolsKeyboard;
    private CustomKeyboard symbolsShiftKeyboard;
    private Resources resources;
    private long lastShiftTapTime;
    private ArrayList<RecyclerView> pagerViews;
    private long metaState;
    private boolean composingEnabled;
    private boolean fullscreenMode;
    /**
     * Set in onCreate and never cleared here.
     */
    public static MyKeyboard instance;
    private LinearLayout mainKeyboardLayout;
    ImageView changeKeyboardButton;
    ImageView qwertyButton;
    ImageView emojiButton;
    ImageView historyButton;
    ImageView deleteButton;
    ImageView savedEmojiButton;
    RecyclerView savedEmojiList;
    TextView videoTab;
    TextView gifTab;
    TextView stickerTab;
    LinearLayout categoryLayout;
    public static LinearLayout emojiContainer;

    /**
     * Default keyboard for the input type.
     */
    private CustomKeyboard defaultKeyboard;

    /**
     * Completion suggestions from the application.
     */
    private CompletionInfo[] completions;

    // Active tab: 0 - Sticker, 1 - GIF, 2 - Video.
    public static int activeTab = 0; // Default Sticker Tab

    /**
     * State of keyboard.
     * 0 - Normal Qwerty keyboard.
     * 1 - Special Symbol keyboard.
     * 2 - Shift Special Symbol keyboard.
     * 3 - Showing Emoji Keyboard.
     * 4 - Recent Panel Keyboard.
     * 5 - Saved Emoji Panel
     */
    public static int keyboardState = 0;

    List<String> savedEmojiPaths = new ArrayList<>();
    private File[] savedFiles; // array of saved files
    private String[] savedNames; // array of file names;
    private String[] savedPaths; // array f file paths
    private GridLayoutManager savedLayoutManager; // Saved File Layout
    AlbumAdapter savedAdapter; // Album (Saved File) adapter.
    File saveDir; // Directory where home made emojis will be saved

    List<EmojiItem> stickerItems = new ArrayList<>();

    // Swipe left and right
    float touchX = 0, touchY = 0;

    private RecyclerView shortStickerList;

    boolean isInitialized = false;

    private String wordSeparators;

    private int[] natureStickerArrays = {R.array.sticker_nature, R.array.gif_nature, R.array.video_nature};
    private int[] recentStickerArrays = {R.array.sticker_recent, R.array.gif_recent, R.array.video_recent};

    private int lastWidth;

    // Video play
    boolean videoPlaying = false;
    String currentVideo;

    @Override
    public void onCreate() {
        super.onCreate();
        resources = getResources();
        wordSeparators = getResources().getString(R.string.word_separators);

        // Save instance.
        instance = this;
    }

    /**
     * This is the point where you can do all of your UI initialization.  It
     * is called after creation and any configuration change.
     */
    @Override
    public void onInitializeInterface() {
        // Keyboards are rebuilt on the first call and then only when the maximum width changes.
        // lastWidth is recorded only from the second call on, so the first call after creation
        // always rebuilds again unless getMaxWidth returns 0.
        if (qwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastWidth) {
                return;
            }
            lastWidth = displayWidth;
        }
        qwertyKeyboard = new CustomKeyboard(this, R.xml.qwerty);
        symbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
        symbolsShiftKeyboard = new CustomKeyboard(this, R.xml.symbols_shift);
    }

    /**
     * Called by the framework when the input view needs to be generated.
     */
    @Override
    public View onCreateInputView() {

        // Each call inflates a new layout and replaces every view field, so listeners and panels
        // always refer to the newest view.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null); // Create new view.

        mainKeyboardLayout = (LinearLayout) layout.findViewById(R.id.mainKeyboardLayout);

        // Created standard recycler view.
        shortStickerList = (RecyclerView) layout.findViewById(R.id.shortStickerLayout);
        shortStickerList.setHasFixedSize(true);

        // Create horizontal linear layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shortStickerList.setLayoutManager(layoutManager);

        keyboardView = (KeyboardView) layout.findViewById(R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);

        // Change Default Keyboard
        changeKeyboardButton = (ImageView) layout.findViewById(R.id.change_keyboard);
        changeKeyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMethodPicker();
            }
        });

        savedEmojiList = (RecyclerView) layout.findViewById(R.id.rv_saved_emoji_list);
        savedEmojiButton = (ImageView) layout.findViewById(R.id.saved_emoji);
        savedEmojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSavedPanel();
            }
        });

        qwertyButton = (ImageView) layout.findViewById(R.id.qwerty);
        qwertyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showQwertyPanel();
                // The qwerty button restores defaultKeyboard, which is the symbols keyboard for
                // numeric, date and phone fields.
                keyboardState = 0; // Normal Keyboard State.
                keyboardView.setKeyboard(defaultKeyboard);
            }
        });
        emojiButton = (ImageView) layout.findViewById(R.id.emoji);
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerPanel();
            }
        });
        historyButton = (ImageView) layout.findViewById(R.id.history);
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showRecentPanel();
            }
        });

        deleteButton = (ImageView) layout.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDelete();
            }
        });

        videoTab = (TextView) layout.findViewById(R.id.video);
        videoTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoTab();
            }
        });
        gifTab = (TextView) layout.findViewById(R.id.gif);
        gifTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGifTab();
            }
        });
        stickerTab = (TextView) layout.findViewById(R.id.sticker);
        stickerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerTab();
            }
        });

        categoryLayout = (LinearLayout) layout.findViewById(R.id.categoryLayout);
        emojiContainer = (LinearLayout) layout.findViewById(R.id.emojiLayout);

        // Load sticker items. The list is refilled, so a new input view shows each item once.
        stickerItems.clear();
        for (int arr : natureStickerArrays) {
            String[] arrStickers = getResources().getStringArray(arr);
            for (int i = 0; i < arrStickers.length; i++) {
                EmojiItem item = new EmojiItem();
                item.setName(arrStickers[i]);
                // getIdentifier returns 0 when no drawable has that name, and that 0 is stored as
                // the resource id.
                item.setResourceId(getResources().getIdentifier(arrStickers[i], "drawable", this.getPackageName()));
                stickerItems.add(item);
            }
        }

        setupStickerAdapter();

        pagerViews = new ArrayList<>();

        // Set default Emoji panel.
        RequestManager requestManager = Glide.with(getApplicationContext());
        for (int i = 0; i < natureStickerArrays.length; i++) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.emoji_recyclerview, null);
            // One grid is built for each array in natureStickerArrays. The first grid has 5
            // columns and any later grids have 3. Each adapter receives its page index i.
            int spanCount = 3;
            if (i == 0) {
                spanCount = 5;
            }
            recyclerView.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            KeyboardEmojiAdapter adapter = new KeyboardEmojiAdapter(getApplicationContext(), stickerItems, requestManager, i, this);

            recyclerView.setAdapter(adapter);
            pagerViews.add(recyclerView);
        }

        // Restore UI to the previous keyboard state.
        if (keyboardState == 0) {
            keyboardView.setKeyboard(qwertyKeyboard);
            showQwertyPanel();
        } else if (keyboardState == 1) {
            keyboardView.setKeyboard(symbolsKeyboard);
            showQwertyPanel();
        } else if (keyboardState == 2) {
            keyboardView.setKeyboard(symbolsShiftKeyboard);
            showQwertyPanel();
        } else if (keyboardState == 3) {
            showStickerPanel();
        } else if (keyboardState == 4) {
            showRecentPanel();
        } else if (keyboardState == 5) {
        }
        return layout;
    }

    /**
     * Setup the standard keyboard according to the input type.
     * 根据输入类型设置标准键盘
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Reset our state.  We want to do this even if restarting, because
        // the underlying state of the text editor could have changed in any way.
        composingText.setLength(0);

        // Meta state is kept on a restart so that a modifier held across the restart is not lost.
        if (!restarting) {
            // Clear shift states.
            metaState = 0;
        }

        composingEnabled = false;
        fullscreenMode = false;
        completions = null;

        // We are now going to initialize our state based on the type of
        // text being edited.
        // 我们初始化的状态基于文本编辑的类型。
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                // Switch to the Symbols keyboard.
                // 切换到键盘。
                defaultKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                defaultKeyboard = qwertyKeyboard;
                composingEnabled = true; // Composing is allowed for plain text.

                // We now look for a few special variations of text that will
                // modify our behavior.
                // 我们现在看一些文本的特殊变化，将修改我们的行为。
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // Composing is turned off for password, email, URI and filter fields, so each
                // character is committed as typed.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    composingEnabled = false;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a e-mail address
                    // 当他们输入电子邮件地址时，不要显示预测/用户的输入
                    composingEnabled = false;
                }
                // If this is an auto-complete field, the editor supplies its own completions.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    composingEnabled = false;
                    // For auto-complete fields the editor supplies the suggestions, so only the
                    // fullscreen flag is recorded.
                    fullscreenMode = isFullscreenMode();
                }

                updateShiftState(attribute);
                break;

            default:
                // 默认。
                defaultKeyboard = qwertyKeyboard; // Default
                updateShiftState(attribute);
        }
    }

    /**
     * Every time the input view is shown, open the saved emoji panel.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Every time the view is shown, the saved emoji panel is selected, whatever state was
        // restored in onCreateInputView.
        keyboardState = 5;
        showSavedPanel();
    }

    /**
     * This is called when the user is done editing a field.  We can use this
     * to reset our state.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();

        // Clear current composing text.
        composingText.setLength(0);

        // Back to normal Qwerty keyboard.
        defaultKeyboard = qwertyKeyboard;
        // keyboardView is null until onCreateInputView has run at least once.
        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Deal with the editor reporting movement of its cursor.
     * 处理编辑器报告其光标的移动。
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
        // 如果文本视图的当前选择发生变化，我们应该清除我们所拥有的候选文本。
        if (composingText.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            composingText.setLength(0);
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The InputMethodService already takes care of the back
                // key for us, to dismiss the input method if it is shown.
                // However, our keyboard could be showing a pop-up window
                // that back should dismiss, so we first allow it to do that.
                // If the keyboard didn't handle it, we let the base InputMethodService handle it.
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            // Enter switches back to shifted qwerty but returns false, so the key still reaches
            // the application.
            case KeyEvent.KEYCODE_ENTER: // Enter
                // Switch to qwerty keyboard. Before onCreateInputView has run, keyboardView is null
                // and only the state is reset.
                keyboardState = 0;
                lastShiftTapTime = 0;
                if (keyboardView != null) {
                    keyboardView.setKeyboard(qwertyKeyboard);
                    keyboardView.setShifted(true);
                }
                return false;

            case KeyEvent.KEYCODE_DEL:
                // Special handling of the delete key: if we currently are
                // composing text for the user, we want to modify that instead
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            default:
                // For all other keys, if we want to do transformations on text being
                // entered with a hard keyboard, we need to process it and do the
                // appropriate action.
                if (composingEnabled && handleUnicodeKey(keyCode, event)) {
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Use this to monitor key events being delivered to the application.
     * We get first crack at them, and can either resume them or let them
     * continue to the app.
     * 使用此命令监视发送到应用程序的关键事件。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events release held modifiers in metaState. This is tracked only while composing,
        // to match onKeyDown.
        if (composingEnabled) {
            // If we want to do transformations on text being entered with a hard
            // keyboard, we need to process the up events to update the meta key state we are tracking.
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Helper function to commit any text being composed in to the editor.
     */
    private void commitComposing(InputConnection currentInputConnection) {
        // Does nothing when the buffer is empty. Otherwise commits the text with the cursor placed
        // after it and clears the buffer, so the text is not committed twice.
        if (composingText.length() > 0) {
            currentInputConnection.commitText(composingText, 1);
            composingText.setLength(0);
        }
    }

    // This buffer holds the current characters we'll show to the user
    // as a possible input candidates.
    // 作为可能的输入候选者。
    private StringBuilder composingText = new StringBuilder();

    /**
     * Helper method to handle a character typed with a hard keyboard.
     * 助手方法处理使用硬键盘键入的字符。
     */
    private boolean handleUnicodeKey(int keyCode, KeyEvent event) {
        // Order matters here. handleKeyDown must record this key's modifiers before getMetaState
        // reads them, and adjustMetaAfterKeypress runs only after the character is resolved, so
        // one-shot modifiers apply to this key and are then released.
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        // Accumulate meta key states.
        int meta = MetaKeyKeyListener.getMetaState(metaState);
        int c = event.getUnicodeChar(meta);
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

        InputConnection inputConnection = getCurrentInputConnection();
        // A code of 0 means the key has no printable character. Returning false lets onKeyDown
        // pass the key to the default handling.
        if ((c == 0) || inputConnection == null) {
            return false;
        }
        // Strip the dead-key flag.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }
        // If we are currently in composing mode, dead keys work to combine
        if (composingText.length() > 0) {
            char accent = composingText.charAt(composingText.length() - 1);
            // Combine the accent with the typed character, if possible. A letter or digit is no
            // accent: getDeadChar would give it back for a space or the same key, losing that key.
            int composed = Character.isLetterOrDigit(accent) ? 0 : KeyEvent.getDeadChar(accent, c);
            if (composed != 0) {
                c = composed;
                composingText.setLength(composingText.length() - 1);
            }
        }
        //So we handle the character.
        onKey(c, null);
        return true;
    }

    /**
     * Update the shift key state of the keyboard.
     */
    private void updateShiftState(EditorInfo attr) {
        // Shift follows the editor's cursor caps mode only while the qwerty keyboard is shown.
        // Symbol keyboards manage their own shift in cycleShiftState.
        if (attr != null && keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
            int caps = 0; // State for cursor caps mode.
            EditorInfo eInfo = getCurrentInputEditorInfo();
            if (eInfo != null && eInfo.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            keyboardView.setShifted(capsLocked || caps != 0);
        }
    }

    /**
     * Helper to determine if a given character code is alphabetic.
     * 助手确定给定的字符代码是字母。
     */
    private boolean isLetterCode(int ch) {
        return Character.isLetter(ch);
    }

    /* Implementation of KeyboardViewListener*/

    /**
     * Implements {@link KeyboardView.OnKeyboardActionListener#onKey}
     * to take care of special key codes in the custom keyboard's context.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Check whether word separator in the word separator string and make corresponding action.
        if (isWordSeparator(primaryCode)) {
            // Word separator typed, insert any composing text as committed text.
            if (composingText.length() > 0) {
                // A composing buffer that is exactly "i" becomes "I" when a space follows. For
                // example, typing i and then space commits "I ". Longer words are left unchanged.
                if (composingText.length() == 1) {
                    String typed = String.valueOf((char) primaryCode);
                    if (typed.equals(" ")) {
                        char lastChar = composingText.charAt(composingText.length() - 1);
                        if (lastChar == 'i') {
                            composingText.delete(0, 1);
                            composingText.append('I');
                        }
                    }
                }
                commitComposing(getCurrentInputConnection());
            }
            sendKeyOrText(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleDelete();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            cycleShiftState();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            closeKeyboard();
            return;
        } else if (primaryCode == -100) { // Options key
            showInputMethodPicker();
        } else if (primaryCode == -12 && keyboardView != null) { // Switch to symbols
            keyboardView.setKeyboard(symbolsKeyboard);
            keyboardState = 1;
            keyboardView.setShifted(false);
        } else if (primaryCode == -11 && keyboardView != null) { // Switch to letters
            keyboardView.setKeyboard(qwertyKeyboard);
            keyboardState = 0;
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) { // Toggle letters / symbols
            Keyboard current = keyboardView.getKeyboard();
            // Either symbol keyboard toggles back to qwerty. Any other keyboard goes to unshifted
            // symbols.
            if (current == symbolsKeyboard ||
                    current == symbolsShiftKeyboard) {
                current = qwertyKeyboard;
                keyboardState = 0;
            } else {
                current = symbolsKeyboard;
                keyboardState = 1;
            }
            keyboardView.setKeyboard(current);
            if (current == symbolsKeyboard) {
                current.setShifted(false);
            }
        } else {
            // Same rule for an apostrophe: a lone "i" followed by ' becomes "I'" before the
            // apostrophe is appended.
            if (composingText.length() == 1) {
                String typed = String.valueOf((char) primaryCode);
                if (typed.equals("'")) {
                    char lastChar = composingText.charAt(composingText.length() - 1);
                    if (lastChar == 'i') {
                        composingText.delete(0, 1);
                        composingText.append('I');
                    }
                }
            }
            appendCharacter(primaryCode, keyCodes);
        }
        // Back to Normal State after a space on the symbol keyboards, or after Enter.
        String typed = String.valueOf((char) primaryCode);
        // && binds tighter than ||, so Enter (code 10) returns to qwerty from any keyboard, while
        // a space does so only from the two symbol keyboards (state 1 or 2). After Enter, shift is
        // forced on. After a space, lastShiftTapTime is 0, so cycleShiftState toggles shift
        // instead of caps lock.
        // Without an input view (a hardware keyboard's Enter) there is no keyboard to switch.
        if (((keyboardState == 1 || keyboardState == 2) && typed.equals(" ") || primaryCode == 10)
                && keyboardView != null) {
            keyboardView.setKeyboard(qwertyKeyboard);
            keyboardState = 0;
            lastShiftTapTime = 0;
            if (primaryCode == 10) {
                keyboardView.setShifted(true);
            } else {
                cycleShiftState();
            }
        }
    }

    /**
     * Helper function to close the keyboard input window.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Helper to send a character to the editor as raw key events.
     */
    private void sendKeyOrText(int charCode) {
        switch (charCode) {
            case 10: // Enter key
                sendKeyPress(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                // Send a '0' through keycode_0 for example.
                if (charCode >= '0' && charCode <= '9') {
                    // Digits go out as key events rather than text. For example, '7' minus '0' is
                    // 7, and KEYCODE_0 plus 7 is KEYCODE_7. All other characters are committed as
                    // a single UTF-16 unit.
                    sendKeyPress((charCode - '0') + KeyEvent.KEYCODE_0);
                } else {
                    // Send a unicode character
                    getCurrentInputConnection().commitText(String.valueOf((char) charCode), 1);
                }
                break;
        }
    }

    /**
     * Helper for sending a key char with up and down event.
     * 用于发送带有up和down事件的关键字符的助手。
     */
    private void sendKeyPress(int key) {
        // A down event followed by an up event is needed for the editor to see one complete key
        // press.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /**
     * Helper method to append character input to the word display area.
     */
    private void appendCharacter(int primaryCode, int[] keyCodes) {
        int code = primaryCode;
        // Uppercasing applies only while the input view is shown and the keyboard is shifted.
        if (isInputViewShown() && keyboardView.isShifted()) {
            //returns the Unicode uppercase equivalent to the argument.
            code = Character.toUpperCase(code);
        }
        // While composing is enabled every non-separator character is composed, and only letters
        // refresh the shift state. Otherwise each character is committed as typed.
        if (isLetterCode(code) && composingEnabled) {
            composingText.append((char) code);
            getCurrentInputConnection().setComposingText(composingText, 1);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composingEnabled) {
            composingText.append((char) code);
            getCurrentInputConnection().setComposingText(composingText, 1);
        } else {
            getCurrentInputConnection().commitText(String.valueOf((char) code), 1);
        }
    }

    /**
     * Implements {@link KeyboardView.OnKeyboardActionListener#onText}
     * to take care of special key codes in the custom keyboard's context.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            // The batch edit makes committing the composing text and inserting the new text appear
            // to the editor as a single change.
            inputConnection.beginBatchEdit();
            if (composingText.length() > 0) {
                commitComposing(inputConnection);
            }
            inputConnection.commitText(text, 0);
            inputConnection.endBatchEdit();
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    @Override
    public void swipeLeft() {
        nextKeyboard(new CustomKeyboard[]{qwertyKeyboard, symbolsKeyboard, symbolsShiftKeyboard});
    }

    @Override
    public void swipeRight() {
        previousKeyboard(new CustomKeyboard[]{qwertyKeyboard, symbolsKeyboard, symbolsShiftKeyboard});
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeUp() {
    }

    // - previous keyboard
    // + next keyboard
    public void previousKeyboard(CustomKeyboard[] keyboards) {
        // If the current keyboard is not in the array, the search leaves position at the last
        // index, so the result is the second-to-last keyboard. keyboardState is set to the array
        // index, which matches states 0 to 2 only because swipeRight passes qwerty, symbols and
        // shifted symbols in that order.
        int currentKeyboardPosition = keyboards.length - 1;
        for (int i = keyboards.length - 1; i >= 0; i--) {
            if (keyboards[i] == keyboardView.getKeyboard()) {
                currentKeyboardPosition = i;
                break;
            }
        }

        if (currentKeyboardPosition - 1 < 0) {
            keyboardView.setKeyboard(keyboards[keyboards.length - 1]);
            keyboardState = keyboards.length - 1;
        } else {
            keyboardView.setKeyboard(keyboards[currentKeyboardPosition - 1]);
            keyboardState = currentKeyboardPosition - 1;
        }
    }

    public void nextKeyboard(CustomKeyboard[] keyboards) {
        // If the current keyboard is not found, position 0 is assumed and index 1 is chosen. As in
        // previousKeyboard, the array order must match keyboardState values 0 to 2.
        int currentKeyboardPosition = 0;
        for (int i = 0; i < keyboards.length; i++) {
            if (keyboards[i] == keyboardView.getKeyboard()) {
                currentKeyboardPosition = i;
                break;
            }
        }


        if (currentKeyboardPosition + 1 >= keyboards.length) {
            keyboardView.setKeyboard(keyboards[0]);
            keyboardState = 0;
        } else {
            keyboardView.setKeyboard(keyboards[currentKeyboardPosition + 1]);
            keyboardState = currentKeyboardPosition + 1;
        }
    }

    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // The code is narrowed to one UTF-16 unit before the lookup, so negative key codes are
        // looked up as high code units rather than as themselves.
        return separators.contains(String.valueOf((char) code));
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    public void handleDelete() {
        boolean shiftChanged = false;
        int codeLength = composingText.length(); // Keep length for changing shift state.
        // If the character being removed is uppercase, the keyboard is later switched to qwerty
        // and shift is toggled. The branch depends on whether there is composing text: if there
        // is, delete it locally; if not, send DEL to the editor.
        if (codeLength > 0) {
            // Get the last character of composing text.
            char lastChar = composingText.charAt(composingText.length() - 1);
            // To let the keyboard know to change uppercase
            shiftChanged = Character.isUpperCase(lastChar);
            // Check the length greater than 1, if yes then delete a character from composing text.
            if (codeLength > 1) {
                composingText.delete(codeLength - 1, codeLength);
                // Then update the composition text.
                getCurrentInputConnection().setComposingText(composingText, 1);
            } else if (codeLength > 0) {
                // Clear out any composing text.
                composingText.setLength(0);
                // Committing an empty string ends the composition and removes the last composing
                // character from the editor.
                getCurrentInputConnection().commitText("", 0);
            }
        } else {
            // At this point we know that the composing text is empty.
            // In this case we should pass the delete key to the application
            try {
                // Get the before cursor last character.
                CharSequence currentText = getCurrentInputConnection().getTextBeforeCursor(1, 0);
                if (!currentText.toString().isEmpty()) {
                    char lastChar = currentText.charAt(0);
                    // To let the keyboard know to change uppercase
                    shiftChanged = Character.isUpperCase(lastChar);
                }
            } catch (Exception e) {
                shiftChanged = false;
            }

            // DEL is sent as a key event even when the text before the cursor could not be read.
            sendKeyPress(KeyEvent.KEYCODE_DEL);
        }
        // PART TO CHANGE SHIFT STATE **
        updateShiftState(getCurrentInputEditorInfo());
        // lastShiftTapTime is reset first so that cycleShiftState makes a single shift toggle and
        // cannot be taken as the second tap of a caps-lock double tap.
        // keyboardView is null while a hardware keyboard edits before onCreateInputView has run.
        if (shiftChanged && keyboardView != null) {
            keyboardView.setKeyboard(qwertyKeyboard); // Change to qwerty
            keyboardState = 0;

            lastShiftTapTime = 0;
            cycleShiftState();
        }
    }

    /**
     * Handles the shift key: toggles shift on the qwerty keyboard and
     * switches between the two symbol keyboards.
     */
    private void cycleShiftState() {
        if (keyboardView != null) {
            Keyboard current = keyboardView.getKeyboard();
            // On qwerty, caps lock keeps shift on whatever the previous shift state. On the symbol
            // keyboards, shift swaps between symbols and shifted symbols and keeps keyboardState
            // at 1 or 2 to match.
            if (qwertyKeyboard == current) {
                handleShiftTap(); // Handle the shift tap behavior.
                keyboardView.setShifted(capsLocked || !keyboardView.isShifted());
            } else if (current == symbolsKeyboard) {
                symbolsKeyboard.setShifted(true);
                keyboardView.setKeyboard(symbolsShiftKeyboard);
                keyboardState = 2;
                symbolsShiftKeyboard.setShifted(true);
            } else if (current == symbolsShiftKeyboard) {
                symbolsShiftKeyboard.setShifted(false);
                keyboardView.setKeyboard(symbolsKeyboard);
                keyboardState = 1;
                symbolsKeyboard.setShifted(false);
            }
        }
    }


    /**
     * Opens the system dialog that lets the user choose a different input method.
     */
    private void showInputMethodPicker() {
        ((InputMethodManager) MyKeyboard.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    /**
     * Helper to determine the next state of the shift key based on the
     * current state and the time of the last shift press.
     */
    private void handleShiftTap() {
        long now = System.currentTimeMillis();
        // A second tap within 800 ms of the first toggles caps lock. For example, taps at 1000 ms
        // and 1500 ms give 1800 > 1500, so caps lock flips. The time is then reset to 0, so a
        // third quick tap counts as a new first tap rather than flipping caps lock again.
        if ((lastShiftTapTime + 800) > now) {
            // Double tap toggles caps lock.
            capsLocked = !capsLocked;
            lastShiftTapTime = 0;
        } else {
            lastShiftTapTime = now;
        }
    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * Set up the adapter of the short sticker list.
     */
    void setupStickerAdapter() {
        ShortEmojiAdapter adapter = new ShortEmojiAdapter(this, stickerItems, Glide.with(this));


        shortStickerList.setAdapter(adapter);

    }

    /**
     * On the sticker tab, names that start with neither "sticker" nor "gif" are ignored.
     */
    public void onStickerTapped(EmojiItem item) {
        // Action depends on the active tab (i.e: Video, GIF, and Sticker)
        if (activeTab == 2) { // if Video
            shareVideo(item.getName());
        } else if (activeTab == 1) { // if Gif
            shareGif(item.getName());
        } else if (activeTab == 0) { // if Sticker
            if (item.getName().startsWith("sticker")) {
                shareSticker(item.getName());
            } else if (item.getName().startsWith("gif")) {
                shareGif(item.getName());
            }
        }
    }

    /**
     * Copies the GIF drawable with the given name to the cache folder and
     * shares it with the current editor's app.
     */
    public void shareGif(String name) {
        // The drawable's raw bytes are copied unchanged to a cache file named after the drawable
        // plus ".gif". The file is shared through the FileProvider authority, only to the package
        // of the current editor. Any failure, including a missing drawable (id 0), shows a toast.
        try {

            // Create cached GIF
            File gifCache = new File(getCacheDir(), name + ".gif");
            int resourceId = getResources().getIdentifier(name, "drawable", this.getPackageName());
            InputStream inStream = getResources().openRawResource(resourceId);
            FileOutputStream outStream = new FileOutputStream(gifCache);
            //复制文件
            copyStream(inStream, outStream);
            inStream.close();
            outStream.flush();
            outStream.close();
            // Set permission to be read by your application.
            gifCache.setReadable(true, false);
            // Share GIF over Intent.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage(getCurrentInputEditorInfo().packageName); // Get current input packageName.
            share.setType("image/gif");  // create type
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    MyKeyboard.this, "com.alvaza.provider", gifCache));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Gif",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Gif",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the sticker drawable with the given name as PNG in the cache folder
     * and shares it with the current editor's app.
     *
     * @param name
     */
    public void shareSticker(String name) {
        // The drawable is decoded and saved as PNG in the cache folder. PNG is lossless, so the
        // quality value 100 has no effect. A missing drawable makes decodeResource return null,
        // and the resulting exception ends in the toast.
        try {
            int resourceId = getResources().getIdentifier(name, "drawable", this.getPackageName());
            //Create file.
            Bitmap smallBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            // Compress sticker
            File stickerCache = new File(getCacheDir(), name + ".png");
            try (FileOutputStream ostream = new FileOutputStream(stickerCache)) {
                smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            }

            // Set permission to be read by your application.
            stickerCache.setReadable(true, false);
            // Start Intent for image
            Intent sendImageIntent = new Intent(Intent.ACTION_SEND);
            // Get content Uri from the file we saved earlier.
            Uri contentUri = FileProvider.getUriForFile(
                    MyKeyboard.this, "com.alvaza.provider", stickerCache);
            // Set the current input package.
            sendImageIntent.setPackage(getCurrentInputEditorInfo().packageName);
            sendImageIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendImageIntent.setType("image/png");
            sendImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sendImageIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Sticker",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Sticker",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This dispatch looks only at the name prefix and not at activeTab. Names with neither prefix
     * do nothing.
     */
    public void onStickerSelected(EmojiItem item) {
        if (item.getName().startsWith("sticker")) {
            shareSticker(item.getName());
        } else if (item.getName().startsWith("gif")) {
            shareGif(item.getName());
        }
    }

    /**
     * Copies all bytes from the input stream to the output stream.
     *
     * @param in
     * @param out
     * @throws IOException
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        // Only the number of bytes actually read is written each pass. A return value of -1 marks
        // the end of the stream.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Plays the video in the keyboard and shares the matching file from external storage.
     */
    public void shareVideo(String name) {
        // Play the video in the keyboard.
        playVideo(name);
        // Get string path of video on external storage.
        String videoPath = Environment.getExternalStorageDirectory().getPath()
                + "/animoji/" + name + ".mp4";
        // Get URI from Path.
        Uri contentUri = Uri.parse("file:" + videoPath);
        // Start intent for video & sharing.
        Intent shareVideoIntent = new Intent(Intent.ACTION_SEND);
        // Get current package in input
        shareVideoIntent.setPackage(getCurrentInputEditorInfo().packageName);
        shareVideoIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareVideoIntent.setType("video/*"); // create type
        shareVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(shareVideoIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Video",
                    Toast.LENGTH_LONG).show();
        }
    }

    // * ** * ** * * *** **** Video Playing ** * * ** * * *

    /**
     * Call to play the video when user tap
     *
     * @param name
     */
    public void playVideo(String name) {

        // Create Videoview.
        final VideoView videoView = new VideoView(this);
        // Make the video in the center of the container.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(linearParams);

        // Set the video path.
        videoView.setVideoURI(Uri.
                parse("android.resource://" + getPackageName() + "/raw/" + name));
        // Start the video for playing.
        videoView.start();
        videoPlaying = true;
        currentVideo = name;

        // For when user tap on the screen to stop the video.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The video to stop.
                videoView.stopPlayback();
                videoPlaying = false;
                showVideoTab();
                // Returning false leaves the touch unconsumed after playback has been stopped and
                // the video grid shown again.
                return false;
            }
        }); // ends onTouchListener
        // For when the video finished.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the flag when the clip ends means a later configuration change will not
                // restart it.
                videoPlaying = false;
            }
        });

        // Add the video into the view.
        emojiContainer.removeAllViews();
        emojiContainer.addView(videoView);
    }

    /**
     * Reloads the pager adapters with the stickers of the given array resources.
     */
    public void loadStickerArrays(int[] arrays) {
        // The loop runs once for each entry of recentStickerArrays, so both the arrays argument
        // and pagerViews must have at least that many entries. Each page's adapter is given a new
        // list and told to refresh.
        for (int i = 0; i < recentStickerArrays.length; i++) {
            String[] arrStickers = getResources().getStringArray(arrays[i]);
            KeyboardEmojiAdapter adapter = (KeyboardEmojiAdapter) pagerViews.get(i).getAdapter();
            // Convert to List of Objects.
            List<EmojiItem> emojiItems = new ArrayList<>();
            for (int j = 0; j < arrStickers.length; j++) {
                EmojiItem item = new EmojiItem();
                item.setName(arrStickers[j]);
                item.setResourceId(getResources().getIdentifier(arrStickers[j], "drawable", this.getPackageName()));
                emojiItems.add(item);
            }
            adapter.setEmojis(emojiItems);
            adapter.notifyDataSetChanged();
        }
    }

    public void showQwertyPanel() {
        qwertyButton.setImageResource(R.drawable.qwerty_press);
        emojiButton.setImageResource(R.drawable.sticker_normal);
        historyButton.setImageResource(R.drawable.recent_normal);
        savedEmojiButton.setImageResource(R.drawable.ic_happy_emoji_normal);
        // Show Normal Keyboard
        mainKeyboardLayout.setVisibility(View.VISIBLE);
        // Hide Sticker Layout
        emojiContainer.setVisibility(View.GONE);
        // Hide Saved Emoji Layout
        savedEmojiList.setVisibility(View.GONE);
    }

    public void showStickerPanel() {
        emojiButton.setImageResource(R.drawable.sticker_pressed);
        qwertyButton.setImageResource(R.drawable.qwerty_normal);
        historyButton.setImageResource(R.drawable.recent_normal);
        savedEmojiButton.setImageResource(R.drawable.ic_happy_emoji_normal);
        mainKeyboardLayout.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.VISIBLE);
        savedEmojiList.setVisibility(View.GONE);
        // The grids are reloaded with the nature arrays, then the active tab is selected again so
        // its grid is put back into emojiContainer. The state is set last.
        loadStickerArrays(natureStickerArrays);
        if (activeTab == 2) {
            showVideoTab();
        } else if (activeTab == 1) {
            showGifTab();
        } else if (activeTab == 0) {
            showStickerTab();
        }

        keyboardState = 3;
    }

    public void showRecentPanel() {
        historyButton.setImageResource(R.drawable.recent_pressed);
        qwertyButton.setImageResource(R.drawable.qwerty_normal);
        emojiButton.setImageResource(R.drawable.sticker_normal);
        savedEmojiButton.setImageResource(R.drawable.ic_happy_emoji_normal);

        mainKeyboardLayout.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.VISIBLE);
        savedEmojiList.setVisibility(View.GONE);
        // Recent Keyboard.
        loadStickerArrays(recentStickerArrays);
        if (activeTab == 2) {
            showVideoTab();
        } else if (activeTab == 1) {
            showGifTab();
        } else if (activeTab == 0) {
            showStickerTab();
        }

        keyboardState = 4;
    }

    /**
     * Tapping on different tab means we surely know what kind of items emoji.
     */
    public void showVideoTab() {
        videoTab.setTextColor(Color.WHITE);
        gifTab.setTextColor(getResources().getColor(R.color.grayText));
        stickerTab.setTextColor(getResources().getColor(R.color.grayText));

        emojiContainer.removeAllViews();
        // The pagerViews index is the same as the tab number: 0 is sticker, 1 is GIF, 2 is video.
        emojiContainer.addView(pagerViews.get(2));
        // Set active tab.
        activeTab = 2;
    }

    public void showGifTab() {
        gifTab.setTextColor(Color.WHITE);
        videoTab.setTextColor(getResources().getColor(R.color.grayText));
        stickerTab.setTextColor(getResources().getColor(R.color.grayText));

        emojiContainer.removeAllViews();
        emojiContainer.addView(pagerViews.get(1));
        activeTab = 1;
    }

    public void showStickerTab() {
        stickerTab.setTextColor(Color.WHITE);
        videoTab.setTextColor(getResources().getColor(R.color.grayText));
        gifTab.setTextColor(getResources().getColor(R.color.grayText));

        emojiContainer.removeAllViews();
        emojiContainer.addView(pagerViews.get(0));
        activeTab = 0;
    }

    private void showSavedPanel() {
        // Logs at error level each time the panel is opened.
        Log.e("MyKeyboard", "Clicked-->>: ");
        emojiButton.setImageResource(R.drawable.sticker_normal);
        qwertyButton.setImageResource(R.drawable.qwerty_normal);
        historyButton.setImageResource(R.drawable.recent_normal);
        savedEmojiButton.setImageResource(R.drawable.ic_happy_emoji_press);
        // Show Saved Emoji List
        mainKeyboardLayout.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.GONE);
        savedEmojiList.setVisibility(View.VISIBLE);
        // Selecting a tab below still replaces the content of emojiContainer even though that
        // container is hidden here, so activeTab and the tab colours stay consistent when another
        // panel is opened.
        loadSavedEmojis();
        // Check Tab
        if (activeTab == 2) {
            showVideoTab();
        } else if (activeTab == 1) {
            showGifTab();
        } else if (activeTab == 0) {
            showStickerTab();
        }
        keyboardState = 5;
    }

    private void loadSavedEmojis() {
        Log.e("MyKeyboard", "Clicked-->>:111 ");
        // Check whether the external storage is available.
        if (Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {
            // Create the folder of saved emojis.
            saveDir =
                    new File(

                            Environment.getExternalStorageDirectory() + File.separator + "Emojimaker");
            saveDir.mkdirs();
        } else {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }

        if (saveDir != null && saveDir.isDirectory()) {
            Log.e("MyKeyboard", "Clicked-->>:222 ");
            savedFiles = saveDir.listFiles(new PngFileFilter());
            // listFiles returns null when the folder cannot be read. Treating that as an empty
            // array means the panel shows no items instead of failing.
            if (savedFiles == null) {
                savedFiles = new File[0];
            }
            // specify how many files and create array
            savedPaths = new String[savedFiles.length];
            savedNames = new String[savedFiles.length];
            savedEmojiPaths.clear();
            // add paths and file names to array
            for (int i = 0; i < savedFiles.length; i++) {
                savedNames[i] = savedFiles[i].getName();
                // get the full path for sharing
                savedPaths[i] = savedFiles[i].getAbsolutePath();
                savedEmojiPaths.add(savedFiles[i].getAbsolutePath()); // save full path instead
            }
        }
        Log.e("MyKeyboard", "Clicked-->>:333 " + savedEmojiPaths.size());
        // Create GridLayoutManager
        savedLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        savedEmojiList.setLayoutManager(savedLayoutManager);
        // reverse the file list to show list with newest on top
        // this reverses the list itself
        Collections.reverse(savedEmojiPaths);
        savedAdapter = new AlbumAdapter(getApplicationContext(), savedEmojiPaths, new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int position, List<String> items) {
                shareSavedEmoji(items.get(position));
            }
        });
        savedAdapter.notifyDataSetChanged();

        savedEmojiList.setAdapter(savedAdapter);
    }

    /**
     * Only ActivityNotFoundException is caught, so other exceptions reach the caller.
     */
    private void shareSavedEmoji(String path) {
        try {
            Log.e("MyKeyboard", "shareSavedEmoji: " + path);
            // Start Intent for image
            Intent shareSavedEmojiIntent = new Intent();
            // Action
            shareSavedEmojiIntent.setAction(Intent.ACTION_SEND);
            // Current input packageName
            shareSavedEmojiIntent.setPackage(getCurrentInputEditorInfo().packageName); // Get current input packageName.
            // Get URI from the saved file path
            Uri contentUri = Uri.parse("file:" + path);
            shareSavedEmojiIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            shareSavedEmojiIntent.setType("image/png");
            shareSavedEmojiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Start Activity, you may also want to set FLAGS
            startActivity(shareSavedEmojiIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MyKeyboard.this, "Fail to share Sticker",
                    Toast.LENGTH_LONG).show();
        }
    }

    // * ** * * ** * * * Orientation change when video playing ** ** * * *

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view may be rebuilt on a configuration change, so a clip that is still playing is
        // started again from the beginning in a new VideoView.
        if (videoPlaying) {
            // Restart the video in the new view.
            playVideo(currentVideo);
        }
    }

    // Accepts PNG files.
    private class PngFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive and can be anywhere in the name. For example,
            // "a.png.bak" is accepted and "A.PNG" is not.
            return name.contains(".png");
        }
    }
}
