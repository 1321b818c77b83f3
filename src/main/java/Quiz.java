import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

public class Quiz extends MIDlet implements CommandListener {

    private Questions questions;
    private int       current;   // position 0 to 9 in the running quiz
    private Command   nextCommand  = new Command("Next quiz", Command.OK, 1);
    private Command   resetCommand = new Command("Reset", Command.SCREEN, 2);

/*
    ---------
    lifecycle
    ---------
 */

    public void startApp() {
        if (questions == null) {
            questions = new Questions(this);
            startQuiz();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

/*
    -------
    screens
    -------
 */

    // startQuiz: pick ten questions, or tell that all are answered
    private void startQuiz() {
        current = 0;
        if (questions.answeredAllQuestions() || !questions.getQandAs())
            show("All questions answered", false);
        else
            showQuestion();
    }

    // showQuestion: the current question as a list of its answers
    private void showQuestion() {
        Question q = questions.get(current);
        List list = new List(q.getQuestion(), List.IMPLICIT);
        for (int i = 0; i < Questions.NUMBER_OF_ANSWERS; i++)
            list.append(q.getAnswer(i), null);
        list.setCommandListener(this);
        Display.getDisplay(this).setCurrent(list);
    }

    // show: a text with the score, the reset command and, if next, the next quiz command
    private void show(String text, boolean next) {
        Form form = new Form("Quiz");
        form.append(text + "\nScore: " + questions.getScore() + " / " + Questions.NUMBER_OF_QUESTIONS);
        if (next)
            form.addCommand(nextCommand);
        form.addCommand(resetCommand);
        form.setCommandListener(this);
        Display.getDisplay(this).setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == resetCommand) {
            questions.resetScores();
            show("Scores reset", true);
        }
        else if (c == nextCommand)
            startQuiz();
        // otherwise an answer was chosen
        else if (++current < Questions.QUESTIONS_PER_SET)
            showQuestion();
        else {
            questions.saveScores();
            show("Quiz done", true);
        }
    }
}
