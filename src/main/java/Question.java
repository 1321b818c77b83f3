/**
 * Holds one question's text and a fixed array of Questions.NUMBER_OF_ANSWERS answer strings, read
 * and written by index; an index outside that range throws.
 */
public class Question {

    private String question;
    private String answers[] = new String[Questions.NUMBER_OF_ANSWERS];

/*
    -------
    get/set
    -------
 */

    public void setQuestion(String s) {
        question = s;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(int i, String s) {
        answers[i] = s;
    }

    public String getAnswer(int i) {
        return answers[i];
    }
}
