/*
 * Exercises EqualsTestHelper.verifyEquals against small inner classes whose equals methods compare
 * only some of their fields. Each case passes the helper two fresh instances and an Object array
 * of field names, sometimes with int, char or boolean arrays among them. A case passes when the
 * named fields agree with what equals really compares, and it fails with a message when they
 * don't. Every case sits in its own try block, so an exception from the helper becomes a test
 * failure with the exception text and the remaining cases still run.
 */
package ca.syberia.atlas.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EqualsTestHelperTest extends TestCase {

    public EqualsTestHelperTest(String s) {
        super(s);
    }

    public void setUp() {
    }

    public void tearDown() {
    }

    /**
     * Builds a suite from every public test method of this class.
     */
    public static Test Suite() {
        return new TestSuite(EqualsTestHelperTest.class);
    }

    // verifyEquals returns null on success and a message on failure
    public void testVerifyEquals() {

        // test with all compared
        try {
            // AllComparedClass compares both val1 and val2, so naming both fields matches its
            // equals and the result must be null.
            String result = EqualsTestHelper.verifyEquals(new AllComparedClass(), new AllComparedClass(),
                    new Object [] {"val1", "val2"} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // first class, first change
        try {
            // Val1ComparedClass ignores val2 in equals, so naming val2 as a compared field must
            // yield a failure message rather than null.
            String result = EqualsTestHelper.verifyEquals(new Val1ComparedClass(), new Val1ComparedClass(),
                    new Object [] {"val1", "val2"} );

            if(result == null)
                TestCase.fail("Failed test succeeded!" + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // second class
        try {
            // Mirror of the previous case: Val2ComparedClass ignores val1, so naming both fields
            // must also produce a message.
            String result = EqualsTestHelper.verifyEquals(new Val2ComparedClass(), new Val2ComparedClass(),
                    new Object [] {"val1", "val2"} );

            if(result == null)
                TestCase.fail("Failed test succeeded!" + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // essential pass with first class
        try {
            // Naming only val1, the one field Val1ComparedClass compares, makes the list agree
            // with equals, so the result must be null.
            String result = EqualsTestHelper.verifyEquals(new Val1ComparedClass(), new Val1ComparedClass(),
                    new Object [] {"val1"} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // essential pass with second class
        try {
            String result = EqualsTestHelper.verifyEquals(new Val2ComparedClass(), new Val2ComparedClass(),
                    new Object [] {"val2"} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // test with spares ( spare fields should not cause any problems )
        try {
            // The same two names failed for this class above, but with a char array and a boolean
            // array appended the result must now be null, so the trailing arrays change the
            // outcome.
            String result = EqualsTestHelper.verifyEquals(new Val1ComparedClass(), new Val1ComparedClass(),
                    new Object [] {"val1", "val2", new char [] {'f','g','h','i'},
                                                   new boolean [] {true, true, true, true}} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // test with more spares
        try {
            // Arrays may also sit between names: here an int array and a boolean array come
            // between "val1" and "val2", and the result must still be null.
            String result = EqualsTestHelper.verifyEquals(new Val2ComparedClass(), new Val2ComparedClass(),
                    new Object [] {"val1", new int [] {1,2,3,4},
                                           new boolean [] {true, true, true, true},
                                           "val2"} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // test to see if it is able to set the small ranged fields
        try {
            // Both instances start with val1 at 20, which is also the value setVal1 falls back to
            // for negative input.
            SmallRangeClass src1 = new SmallRangeClass();
            SmallRangeClass src2 = new SmallRangeClass();

            // The int array and the boolean array both have seven entries; with the last flag
            // false, the helper must return null.
            String result = EqualsTestHelper.verifyEquals(src1, src2,
                                new Object [] {"val1", new int [] {20,2,20,3,-5,-6,5},
                                                       new boolean [] {true, false, true, false, true, true, false}} );

            if(result != null)
                TestCase.fail("Successful test failed: " + result);

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }

        // test to see if it is able to set the small ranged fields
        try {
            SmallRangeClass src1 = new SmallRangeClass();
            SmallRangeClass src2 = new SmallRangeClass();

            // Identical to the previous case except that the last boolean flag, paired with the
            // value 5, is true; that single change must turn the result into a failure message.
            String result = EqualsTestHelper.verifyEquals(src1, src2,
                                new Object [] {"val1", new int [] {20,2,20,3,-5,-6,5},
                                                       new boolean [] {true, false, true, false, true, true, true}} );

            if(result == null)
                TestCase.fail("Failed test succeeded!");

        } catch (Exception ex) {
            TestCase.fail(ex.toString());
        }
    }


    /**
     * Both fields take part in equals. The cast assumes obj is an AllComparedClass: any other type
     * throws ClassCastException, and null throws NullPointerException on the field read.
     */
    private class AllComparedClass
    {
        int val1  = 18;
        char val2 = 'e';

        public boolean equals(Object obj) {
            AllComparedClass copy = (AllComparedClass)obj;

            if( (val1 == copy.val1) &&
                (val2 == copy.val2) )
            {
                return true;
            }

            return false;
        }
    }

    /**
     * equals looks only at val1, so two instances that differ just in val2 still compare equal.
     */
    private class Val1ComparedClass
    {
        int val1  = 18;
        char val2 = 'e';

        public boolean equals(Object obj) {
            Val1ComparedClass copy = (Val1ComparedClass)obj;

            if( val1 == copy.val1 )
            {
                return true;
            }

            return false;
        }
    }

    /**
     * equals looks only at val2, so two instances that differ just in val1 still compare equal.
     */
    private class Val2ComparedClass
    {
        int val1  = 18;
        char val2 = 'e';

        public boolean equals(Object obj) {
            Val2ComparedClass copy = (Val2ComparedClass)obj;

            if( val2 == copy.val2 )
            {
                return true;
            }

            return false;
        }
    }


    private class SmallRangeClass
    {
        int val1 = 20;

        /**
         * Clamps input: a negative num such as -5 or -6 sets val1 back to 20, while 0 or any
         * positive num such as 2 or 5 is stored as given.
         */
        public void setVal1(int num) {
            if(num < 0)
                val1 = 20;
            else
                val1 = num;
        }

        /**
         * Equality depends only on val1, and, like the other inner classes, it casts obj without a
         * type check.
         */
        public boolean equals(Object obj) {

            SmallRangeClass copy = (SmallRangeClass)obj;

            if( val1 == copy.val1 )
            {
                return true;
            }

            return false;
        }
    }
}
