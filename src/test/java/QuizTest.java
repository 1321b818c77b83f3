/*
 * Runs the Quiz MIDlet in a headless emulator and drives it by calling commandAction directly,
 * then polling the current Displayable until the screen changes. Helpers read each question's
 * number from the list title and build answered tables of one byte per question, which are
 * compared with the stored "quiz_results" record. The tests cover the whole quiz flow, the score
 * and the rule for which hundred-question file a quiz may draw from.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;
import org.junit.*;

public class QuizTest {

    @Rule
    public org.junit.rules.Timeout timeout = org.junit.rules.Timeout.seconds(10);

    private Quiz quiz;

    @BeforeClass
    public static void startEmulator() {
        // Started once for the whole class; "--rms memory" keeps record stores in memory rather
        // than on disk.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Quiz"});
    }

    // each test starts the MIDlet as the phone does, on a new record store; a restart within
    // a test keeps the store
    @Before
    public void restart() throws Exception {
        // JUnit makes a new test object for each test, so quiz is null only on the @Before call.
        if (RecordManager.exists("quiz_results") && quiz == null)
            RecordStore.deleteRecordStore("quiz_results");
        quiz = new Quiz();
        quiz.startApp();
        // startApp's screen appears on the event thread, so wait for it before the test reads it.
        waitForScreen(null);
    }

/*
    -------
    helpers
    -------
 */

    // setCurrent runs on the emulator's event thread: wait until another screen is shown
    private Displayable waitForScreen(Displayable before) throws Exception {
        // At most 1000 polls of 5 ms, well inside the 10-second timeout; with no change it returns
        // the unchanged screen.
        for (int i = 0; i < 1000 && screen() == before; i++)
            Thread.sleep(5);
        return screen();
    }

    private Displayable screen() {
        return Display.getDisplay(quiz).getCurrent();
    }

    private Displayable press(Command c) throws Exception {
        Displayable before = screen();
        quiz.commandAction(c, before);
        return waitForScreen(before);
    }

    private Displayable press(String commandField) throws Exception {
        // Reflection fetches Quiz's own private Command objects, since commandAction matches them
        // with ==.
        Field f = Quiz.class.getDeclaredField(commandField);
        f.setAccessible(true);
        return press((Command) f.get(quiz));
    }

    private String text() {
        // The Form's first item is the StringItem that show appended.
        return ((StringItem) ((Form) screen()).get(0)).getText();
    }

    // takeQuiz: answers the ten questions shown, counting each shown question in a table
    private byte[] takeQuiz() throws Exception {
        byte shown[] = table(0);
        for (int i = 0; i < Questions.QUESTIONS_PER_SET; i++) {
            // Titles carry one leading character before the number, as in the "Q" + i lines
            // written below, so "Q237" counts index 237.
            shown[Integer.parseInt(screen().getTitle().substring(1))]++;
            // Any command other than next or reset counts as an answer in Quiz.
            press(List.SELECT_COMMAND);
        }
        return shown;
    }

    private static byte[] table(int answeredUpTo) {
        // One byte per question, 1 meaning answered; table(n) marks questions 0 to n-1.
        byte answered[] = new byte[Questions.NUMBER_OF_QUESTIONS];
        for (int i = 0; i < answeredUpTo; i++)
            answered[i] = 1;
        return answered;
    }

/*
    ----
    jobs
    ----
 */

    @Test
    public void firstStartCreatesTheTableAndOpensAQuiz() {
        assertArrayEquals(table(0), RecordManager.load("quiz_results"));
        assertEquals(Questions.NUMBER_OF_ANSWERS, ((List) screen()).size());
    }

    @Test
    public void aQuizShowsTenDifferentQuestionsOfOneFile() throws Exception {
        assertEquals("B", ((List) screen()).getString(1));
        int first = Integer.parseInt(screen().getTitle().substring(1));
        byte shown[] = takeQuiz();
        int inFile = 0;
        // first - first % 100 is the start of the first question's file: for 237 the loop checks
        // 200 to 299.
        for (int i = first - first % 100; i < first - first % 100 + 100; i++) {
            assertTrue(shown[i] <= 1);
            inFile += shown[i];
        }
        assertEquals(10, inFile);

        // a file saved with "\r\n" line endings gives the same questions
        java.io.Writer out = new java.io.FileWriter(new java.io.File(getClass().getResource("/").toURI()) + "/QA5.txt");
        for (int i = 0; i < 100; i++)
            out.write("Q" + i + "\r\nA\r\nB\r\nC\r\n");
        out.close();
        Questions questions = new Questions(quiz);
        questions.loadQuestions(5);
        assertEquals("A", questions.get(0).getAnswer(0));
    }

    @Test
    public void finishingAQuizMarksItsQuestionsAndShowsTheScore() throws Exception {
        byte shown[] = takeQuiz();
        assertArrayEquals(shown, RecordManager.load("quiz_results"));
        // Each answer is the first choice, so the score counts marked questions, not correct ones.
        assertTrue(text().endsWith("Score: 10 / 500"));
    }

    // a question drawn twice would count once
    @Test
    public void theNextQuizAfterARestartDrawsOnlyUnansweredQuestions() throws Exception {
        takeQuiz();
        restart();
        takeQuiz();
        assertTrue(text().endsWith("Score: 20 / 500"));
    }

    @Test
    public void withAllAnsweredTheScreenSaysSoInsteadOfAQuiz() throws Exception {
        // Only 490 to 499 stay open, enough for exactly one quiz.
        RecordManager.save(table(490), "quiz_results");
        restart();
        takeQuiz();
        press("nextCommand");
        assertTrue(text().startsWith("All questions answered"));
    }

    @Test
    public void resetClearsTheTableAndTheScore() throws Exception {
        takeQuiz();
        press("resetCommand");
        assertTrue(text().endsWith("Score: 0 / 500"));
        assertArrayEquals(table(0), RecordManager.load("quiz_results"));
        assertTrue(press("nextCommand") instanceof List);
    }

/*
    -----
    rules
    -----
 */

    // file 1 has five questions left, file 3 ten, the others none: only file 3 is usable
    @Test
    public void aQuizDrawsFromAFileWithTenLeftAndFewerThanTenLeftGiveNone() {
        byte answered[] = table(Questions.NUMBER_OF_QUESTIONS);
        for (int i = 0; i < 10; i++)
            answered[100 + i % 5] = answered[305 + 9 * i] = 0;
        RecordManager.save(answered, "quiz_results");
        Questions questions = new Questions(quiz);
        assertTrue(questions.getQandAs());
        assertEquals(3, questions.getQuestionSet());
        questions.saveScores();
        assertEquals(495, questions.getScore());
        assertFalse(questions.getQandAs());
        assertFalse(questions.answeredAllQuestions());
    }
}
