/*
 * Checks that ExamPaperIndexConverter turns paper indexes into question ids read from a JSON file.
 * The file maps each index to a list of ids. The result keeps the order in which ids are first
 * seen, drops repeats, and is null for an unknown index, an empty index array or a missing file.
 */
package cn.sylalix.cxtsdk.subject.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExamPaperIndexConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void paperIndexesBecomeTheirQuestionIdsInOrderWithoutRepeats() throws Exception {
        File papers = folder.newFile("papers.json");
        Files.write(papers.toPath(), "{\"0\":[5,6],\"1\":[6,7]}".getBytes(StandardCharsets.UTF_8));
        ExamPaperIndexConverter c = ExamPaperIndexConverter.INSTANCE;

        // Trace: paper 0 gives 5 and 6, paper 1 gives 6 and 7, and the repeated 6 is dropped,
        // which leaves 5, 6, 7.
        assertEquals(Arrays.asList(5L, 6L, 7L), c.toQuestionIds(new int[]{0, 1}, papers));
        assertEquals(Arrays.asList(6L, 7L), c.toQuestionIds(new int[]{1}, papers));
        // an unknown paper, no paper at all, or a bank without papers: the caller draws by counts
        assertNull(c.toQuestionIds(new int[]{2}, papers));
        assertNull(c.toQuestionIds(new int[0], papers));
        // none.json is never created, so this is the missing-file case.
        assertNull(c.toQuestionIds(new int[]{0}, new File(folder.getRoot(), "none.json")));
    }
}
