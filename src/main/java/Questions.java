import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class Questions {

    public static final int NUMBER_OF_QUESTIONS  = 500; // max possible number of questions
    public static final int QUESTIONS_PER_FILE   = 100; // questions per resource file
    public static final int NUMBER_OF_ANSWERS    = 3;   // answers per question
    public static final int QUESTIONS_PER_SET    = 10;  // number of questions per quiz

    private Vector questions;
    private int    selectedIndexes[];
    private byte   answered[];
    private int    currentSet;
    private int    score;

    public boolean  debug = false;

    
/*
    ------
    Ctor()
    ------
 */

    public Questions(Quiz mainClass) {
        currentSet = -1;
        score = 0;
        answered = new byte[NUMBER_OF_QUESTIONS];
        selectedIndexes = new int[QUESTIONS_PER_SET];
        
        if (RecordManager.exists("quiz_results")) {
            // The stored record takes the place of the new array, so it is expected to hold 500
            // entries.
            answered = RecordManager.load("quiz_results");
            computeScore();
        } else {
            // initialize all answers to 'not answered'
            for (int i = 0; i < NUMBER_OF_QUESTIONS; i++)
                answered[i] = 0;
            RecordManager.save(answered, "quiz_results");
        }    
    }

/*
    ------------
    get/loadXxxx
    ------------
 */

    // get: retrieve a question, given the index
    public Question get(int i) {
        // The argument is the quiz position 0 to 9, not the question's number in the file.
        return ((Question)questions.elementAt(selectedIndexes[i]));
    }

    // loadQuestions: load a dataset by index
    public void loadQuestions(int setIndex) {
        char c = 0;
        char b[] = new char[1024];
        InputStream in;
        Vector v = new Vector();
        int cnt = 0;
        int read;

        if (debug) 
            System.out.println("loadQuestions() Loading question set "+setIndex);

        try {
            // open our file from the jar for read access
            in = getClass().getResourceAsStream("/QA"+setIndex+".txt");
            if (in != null) {
                while ((read = in.read()) != -1) {
                    // the '\n' of a "\r\n" pair ends no second line
                    if (c == '\r' && read == '\n') {
                        c = '\n';
                        continue;
                    }
                    c = (char)read;
                    // Each '\r' or '\n' ends a line. Characters after the last line break are not
                    // added.
                    if ((c != '\r' && c != '\n'))  b[cnt++] = c;
                    else {
                        v.addElement(new String(b, 0, cnt));
                        cnt = 0;
                    }
                }
                // close file
                in.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        currentSet = setIndex;
        questions = new Vector();

        // v now has the lines of the file in it.
        int idx = 0;
        int i;

        // Format is
        //
        // For each question:
        // -----------------
        // a question line
        // 3 answer lines
        //
        // EOF
        // ---

        for (i = 0; i < QUESTIONS_PER_FILE; i++) {
            // The file must supply 100 blocks of 4 lines (400 lines in all). Fewer lines make
            // elementAt throw.
            String s = (String)v.elementAt(idx);  idx++;
            Question q = new Question();
            q.setQuestion(s);

            // load all 3 answers
            for (int d = 0; d < NUMBER_OF_ANSWERS; d++) {
                s = (String)v.elementAt(idx);
                q.setAnswer(d, s);
                idx++;
            }
            questions.addElement(q);
        }  
        
        System.gc();            
    }

/*
    ---------
    getQandAs
    ---------
 */

    
    // getQandAs: select 10 questions at random
    public boolean getQandAs() {
        int i, d;
        int set = 0;
        boolean doneCheckingSets;
        Random randomNumber = new Random(System.currentTimeMillis());
        int totalUnanswered;
        byte answeredCopy[];

        // check how many questions have not been answered yet
        totalUnanswered = 0;
        // Selection works on a copy, so picked questions are not recorded as answered until
        // saveScores() runs.
        answeredCopy = new byte[answered.length];
        for (i = 0; i < NUMBER_OF_QUESTIONS; i++) {
            answeredCopy[i] = answered[i];
            if (answeredCopy[i] == 0)
                totalUnanswered++;
        }
        
        if (debug)
            System.out.println("Unanswered Questions: "+totalUnanswered);

        // if we don't have at least 10 left; return false
        if (totalUnanswered < QUESTIONS_PER_SET)
            return false;

        // choose one of the data sets at random
        doneCheckingSets = false;
        while (doneCheckingSets == false) {
            // Picks one of the 5 resource files (500 / 100), numbered 0 to 4.
            set = Math.abs(randomNumber.nextInt()) % (NUMBER_OF_QUESTIONS/QUESTIONS_PER_FILE);
            
            if (debug)
                System.out.println("Randomly selected set "+set);

            // make sure our selected set is usable (ie. we have 10 unanswered questions in that set)
            int usedCount = 0;
            for (d = 0; d < QUESTIONS_PER_FILE; d++) {
                // Each entry is 0 or 1, so this sum counts the answered questions in the set.
                usedCount += answeredCopy[(set*QUESTIONS_PER_FILE)+d];
            }
            
            if (debug)
                System.out.println("Total answered questions in set "+set+" is "+usedCount);

            // A set is usable only when at most 90 of its 100 questions are answered, which leaves
            // at least 10 unanswered for one quiz.
            if (usedCount > (QUESTIONS_PER_FILE-QUESTIONS_PER_SET))
                continue;
            else
                doneCheckingSets = true;
        }

        // load the selected set
        // check to see if it's already loaded
        if (set != currentSet) {
            // different set, load it
            loadQuestions(set);
        }
        else {
            if (debug)
                System.out.println("Using cached question set "+currentSet);
       }

        for (i = 0;  i < QUESTIONS_PER_SET; i++) {
            boolean selectedQuestion = false;
            int index;

            while (selectedQuestion == false) {
                index = Math.abs(randomNumber.nextInt()) % QUESTIONS_PER_FILE;
                // This retry loop ends because the chosen set is known to hold at least 10
                // unanswered questions.
                if (answeredCopy[(set*QUESTIONS_PER_FILE)+index] == 0) {
                    selectedQuestion = true;
                    if (debug)
                        System.out.println("Selecting random question "+index);
                    // Marking the copy keeps the same question from being picked twice in one
                    // quiz.
                    answeredCopy[(set*QUESTIONS_PER_FILE)+index] = 1;      // mark it as taken
                    selectedIndexes[i] = index;
                }
            }
        }
        return true;
    }

/*
    -----------
    Score Stuff
    -----------
 */

    public void saveScores() {
        // mark the selected questions as answered and save them
        int i, index;
        
        for (i = 0; i < QUESTIONS_PER_SET; i++) {
        	// Maps a position in the file to the global 500-entry table. For example, set 3 and
        	// index 42 give 342. This needs getQandAs() to have set currentSet first.
        	index = (currentSet*QUESTIONS_PER_FILE)+selectedIndexes[i];
            answered[index] = 1;
        }
        RecordManager.save(answered, "quiz_results");
    }

    public void resetScores() {
        // reset the scores
        for (int i = 0; i < NUMBER_OF_QUESTIONS; i++)
            answered[i] = 0;
        RecordManager.save(answered, "quiz_results");
    }
    
    public int getScore() {
        computeScore();
        return score;
    }

    private void computeScore() {
        score = 0;
        // The score counts answered questions, from 0 to 500.
        for (int j = 0; j < NUMBER_OF_QUESTIONS; j++)
            score += answered[j];
    }

    public boolean answeredAllQuestions() {
        // This is true only once all 500 questions are marked answered.
        if (getScore() < NUMBER_OF_QUESTIONS)
            return false;
        return true;
    }

    public int getQuestionSet() {
    	return currentSet;
    }
}
