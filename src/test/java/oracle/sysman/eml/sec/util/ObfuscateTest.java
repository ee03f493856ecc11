package oracle.sysman.eml.sec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.test.MainRunner;
import oracle.sysman.util.crypt.Verifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObfuscateTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void decypherGivesBackTheCypheredText() throws Exception
  {
    MainRunner c = MainRunner.run(Obfuscate.class, null, "-cypher", "my agent key");
    assertEquals(0, c.exitCode);
    // The cyphered text is fed back; trim drops the newline that ended the printed line.
    MainRunner d = MainRunner.run(Obfuscate.class, null, "-decypher", c.out.trim());
    assertEquals(0, d.exitCode);
    assertEquals("my agent key", d.out.trim());
  }

  @Test
  public void storekeyWritesTheObfuscatedKeyToTheWalletDir() throws Exception
  {
    File dir = tmp.newFolder();
    // Cleared in finally so a failed run cannot leave the property set for other tests.
    System.setProperty("emdWalletDest", dir.getPath());
    try
    {
      assertEquals(0, MainRunner.run(Obfuscate.class, null, "-storekey", "K123").exitCode);
    }
    finally
    {
      System.clearProperty("emdWalletDest");
    }
    String line = new String(Files.readAllBytes(new File(dir, "repoconn.ora").toPath())).trim();
    assertTrue(line, line.startsWith("commKey="));
    assertEquals("K123", Verifier.decypher(line.substring("commKey=".length())));
    // Run again on the same folder, where repoconn.ora now exists, the command must exit 1.
    assertEquals(1, MainRunner.run(Obfuscate.class, null, "-storekey", "K123").exitCode);
  }

  @Test
  public void missingOrUnknownOptionFails() throws Exception
  {
    assertEquals(1, MainRunner.run(Obfuscate.class, null).exitCode);
    assertEquals(2, MainRunner.run(Obfuscate.class, null, "-x").exitCode);
  }
}
