/*
 * Decimal arithmetic on numeric strings, done digit by digit, plus helpers that spell numbers as
 * Chinese numerals and size chart axes. add, subtract and multiply2 first strip the signs and
 * split each operand with integerPart and fractionPart. They then place the digits little-endian
 * in an int array, with fraction digits at the low indices, and run carry or borrow, insertDot and
 * trimZeros in that order; toDigitString reads the array back from the top. formatTens and
 * formatChineseBig share formatWith, which names the integer part in four-digit groups. Every name
 * table and error text is read from string resources through MyApplication.getContext().
 */
package app.util3;

import android.content.Context;
import android.graphics.Paint;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class NumberUtil {


    /**
     * Sentinels written into digit arrays. toDigitString keeps only cells greater than BLANK_MARK,
     * so a blanked cell is dropped while DOT_MARK prints as the decimal point; borrow skips
     * DOT_MARK and anything below it.
     */
    private static final int BLANK_MARK = -100;
    private static final int DOT_MARK = -99;
    /**
     * Indexed by digit value 0 to 9. Like the other name tables below, it is read from string
     * resources during class initialization.
     */
    private static final String[] BIG_DIGIT_NAMES={
            MyApplication.getContext().getString(R.string.zero),MyApplication.getContext().getString(R.string.yi_big),MyApplication.getContext().getString(R.string.er_big),
            MyApplication.getContext().getString(R.string.san_big),MyApplication.getContext().getString(R.string.si_big),MyApplication.getContext().getString(R.string.wu_big)
            ,MyApplication.getContext().getString(R.string.liu_big),MyApplication.getContext().getString(R.string.qi_big),MyApplication.getContext().getString(R.string.ba_big),
            MyApplication.getContext().getString(R.string.jiu_big)};

    /**
     * Indexed by a digit's place inside a four-digit group, from 0 for units up to 3 for
     * thousands; index 0 is empty so the units digit gets no suffix.
     */
    private static final String[] BIG_UNITS={
            "",MyApplication.getContext().getString(R.string.shi_big),MyApplication.getContext().getString(R.string.bai_big),MyApplication.getContext().getString(R.string.qian_big)};

    private static final String [] DIGIT_NAMES={
            MyApplication.getContext().getString(R.string.zero),MyApplication.getContext().getString(R.string.one),MyApplication.getContext().getString(R.string.two),
            MyApplication.getContext().getString(R.string.three),MyApplication.getContext().getString(R.string.four),MyApplication.getContext().getString(R.string.five)
            ,MyApplication.getContext().getString(R.string.six),MyApplication.getContext().getString(R.string.seven),MyApplication.getContext().getString(R.string.eight),
            MyApplication.getContext().getString(R.string.nine)
    };

    private static final String [] UNITS={
            "",MyApplication.getContext().getString(R.string.ten),MyApplication.getContext().getString(R.string.hundred),MyApplication.getContext().getString(R.string.thousand)
    };

    /**
     * Indexed by how many four-digit groups sit to the right of the current one, so the twelve
     * entries cover integers of up to 48 digits.
     */
    private static final String [] SECTION_UNITS={
            "",MyApplication.getContext().getString(R.string.ten_thousand),MyApplication.getContext().getString(R.string.calculate),MyApplication.getContext().getString(R.string.omen),
            MyApplication.getContext().getString(R.string.metroplis),MyApplication.getContext().getString(R.string.one_hundred_million),MyApplication.getContext().getString(R.string.ttnt),
            MyApplication.getContext().getString(R.string.abundant),MyApplication.getContext().getString(R.string.furrow),MyApplication.getContext().getString(R.string.gully),
            MyApplication.getContext().getString(R.string.just),MyApplication.getContext().getString(R.string.load)
    };

    /**
     * Compared with the upper-cased simple class name of the value, so Integer, Long, Float,
     * Double, Short, Byte and String pass while, for example, BigDecimal is rejected.
     */
    private static final List<String> NUMBER_TYPES=Arrays.asList("INTEGER","INT","LONG","DECIMAL","FLOAT","DOUBLE","STRING","BYTE","TYPE","SHORT");

    /**
     * 将数字转换成大写数字
     */
    public static String formatChineseBig(Object value){
        return formatWith(value,BIG_DIGIT_NAMES,BIG_UNITS);
    }

    /**
     * 进位
     * @param arr 输入位数是逆序
     */
    private static void carry(int[] arr){
        // Runs from the low index upward, so a carry that lifts the next cell to 10 or more is
        // settled on the next pass; callers reserve a spare top cell so the last cell stays below
        // 10. It runs before insertDot, so no sentinel cells are present yet.
        for (int i = 0; i < arr.length; i++) {
            if(arr[i]>=10){
                arr[i+1]+=arr[i]/10;
                arr[i]=arr[i]%10;
            }
        }
    }
    /**
     * 加法
     */
    public static String add(String num1,String num2){
        validateNumber(num1);
        validateNumber(num2);
        boolean isMinus=false;//是否负数
        // Both negative: add the magnitudes and prefix a minus sign. Exactly one negative: rewrite
        // the sum as a subtraction of magnitudes.
        if(num1.startsWith(MINUS_SYMBOL) || num2.startsWith(MINUS_SYMBOL)){
            if(num1.startsWith(MINUS_SYMBOL) && num2.startsWith(MINUS_SYMBOL)){
                isMinus=true;
                //去符号
                if(num1.startsWith(MINUS_SYMBOL)){
                    num1=num1.substring(1);
                }
                if(num2.startsWith(MINUS_SYMBOL)){
                    num2=num2.substring(1);
                }
            }else{
                if(num1.startsWith(MINUS_SYMBOL)){
                    //如果num1为负，num2为正,拿num2减num1的绝对值
                    return subtract(num2, num1.substring(1));
                }else{
                    //如果num1为正，num2为负,拿num1减num2的绝对值
                    return subtract(num1, num2.substring(1));
                }
            }
        }
        // integerPart drops leading zeros and fractionPart drops trailing ones, so "007.50" splits
        // into "7" and "5".
        String num1IntStr=integerPart(num1);
        String num1FloatStr=fractionPart(num1);
        String num2IntStr=integerPart(num2);
        String num2FloatStr=fractionPart(num2);
        // dotIndex is the longer fraction length; fraction digits occupy indices 0 to dotIndex-1
        // and the units digit starts at index dotIndex.
        int dotIndex=Math.max(num1FloatStr.length(),num2FloatStr.length());
        // Cells for the longer integer part, one for a final carry, the fraction digits, and one
        // more for insertDot to shift into when it makes room for the point.
        int[] result=new int[Math.max(num1IntStr.length(),num2IntStr.length())+1+dotIndex+1];
        //逆序
        char[] num1Int = reverseChars(num1IntStr);
        char[] num2Int = reverseChars(num2IntStr);
        // Fraction digits stay in reading order: with offset 1-dotIndex, Math.abs in addDigits
        // sends the k-th fraction digit to index dotIndex-1-k, so tenths line up with tenths
        // whatever the fraction lengths.
        char[] num1Float=num1FloatStr.toCharArray();
        char[] num2Float=num2FloatStr.toCharArray();
        //整数部分相加
        addDigits(num1Int, num2Int, dotIndex, result);
        //小数部分相加
        addDigits(num1Float, num2Float, 1 - dotIndex, result);
        // Order matters: carry needs plain digits, insertDot then moves every cell above dotIndex
        // up one, and trimZeros expects the point at dotIndex. Example 1.5 + 2.75: dotIndex 2,
        // cells [5,12,3,0,0] after adding, [5,2,4,0,0] after carry, [5,2,dot,4,0] after insertDot;
        // the top zero is blanked and the output is 4.25.
        carry(result);
        insertDot(dotIndex, result);
        trimZeros(dotIndex, result);
        return (isMinus?MINUS_SYMBOL:"")+toDigitString(result);
    }
    /**
     * Adds two digit arrays into result at offset i, pairing digits by position; digits of the
     * longer array past the end of the shorter one are added alone. Negative offsets rely on
     * Math.abs, as laid out in add.
     */
    private static void addDigits(char[] num1Float, char[] num2Float, int i, int[] result) {
        char[] shorter;
        char[] longer;
        if(num2Float.length > num1Float.length){
            shorter=num1Float;
            longer=num2Float;
        }else{
            shorter=num2Float;
            longer=num1Float;
        }
        int longerCursor=0;
        int shortCursor=0;
        for(;longerCursor < longer.length && shortCursor < shorter.length;longerCursor++,shortCursor++){
            result[Math.abs(longerCursor+i)]+= (longer[longerCursor]-'0') +(shorter[shortCursor]-'0');
        }
        for(;longerCursor < longer.length; longerCursor++){
            result[Math.abs(longerCursor+i)]+= (longer[longerCursor]-'0');
        }
    }
    /**
     * Throws a RuntimeException built from resource strings when the text has more than one dot,
     * more than one minus sign, a minus sign past index 0, or more than one plus sign.
     */
    private static void validateNumber(String num1) {
        Context context=MyApplication.getContext();
        if(num1.indexOf(DOT)!= num1.lastIndexOf(DOT)){
            throw  new RuntimeException(context.getString(R.string.figure) +"["+num1+"]"+context.getString(R.string.incorrect_format)+"!");
        }
        // A lastIndexOf greater than 0 means a minus sign somewhere after the first character.
        if(num1.indexOf(MINUS_SYMBOL)!= num1.lastIndexOf(MINUS_SYMBOL) || num1.lastIndexOf(MINUS_SYMBOL)>0){
            throw  new RuntimeException(context.getString(R.string.figure) +"["+num1+"]"+context.getString(R.string.incorrect_format)+"!");
        }
        if(num1.indexOf(ADD_SYMBOL)!= num1.lastIndexOf(ADD_SYMBOL)){
            throw  new RuntimeException(context.getString(R.string.figure) +"["+num1+"]"+context.getString(R.string.incorrect_format)+"!");
        }
        if(num1.indexOf(ADD_SYMBOL)!= num1.lastIndexOf(ADD_SYMBOL)){
            throw  new RuntimeException(context.getString(R.string.figure) +"["+num1+"]"+context.getString(R.string.incorrect_format)+"!");
        }
        // Letters, spaces and other symbols survive the replaceAll and raise the error; an empty
        // string passes every check.
        if(num1.replaceAll("[\\d|\\.|\\-|\\+]","").length()>0){
            throw  new RuntimeException(context.getString(R.string.figure) +"["+num1+"]"+context.getString(R.string.incorrect_format)+"!");
        }
    }
    /**
     * Replaces insignificant zeros with BLANK_MARK. It first blanks trailing fraction zeros,
     * scanning up from index 0 to the point, then leading integer zeros, scanning down from the
     * top. isLeftZero stays true when every fraction cell was zero, and isZero stays true when
     * every integer cell was zero.
     */
    private static void trimZeros(int dotIndex, int[] result) {
        boolean isZero=true;
        boolean isLeftZero=true;
        for(int i=0;i<dotIndex;i++){
            if(result[i]==0){
                result[i]=BLANK_MARK;
            }else{
                isLeftZero=false;
                break;
            }
        }
        // With no fraction (dotIndex 0) the scan also covers index 0, which then holds the units
        // digit.
        for (int i = result.length-1; i >dotIndex || (dotIndex==0 && i==0) ; i--) {
                if(result[i]==0){
                    result[i]=BLANK_MARK;
                }else{
                    isZero=false;
                    break;
                }
        }
        // An all-zero integer part keeps a single 0 in front of the point, and the point goes too
        // if the fraction is also zero. Example: with dotIndex 0 and all cells zero, index 1 is
        // reset to 0 and index 0 is blanked, giving "0".
        if(isZero){
            result[dotIndex+1]=0;
            if(isLeftZero){
                result[dotIndex]=BLANK_MARK;
            }
        }else{
            // A fraction that carried away to zero loses its point: 0.5 + 0.5 leaves [0,dot,1,0]
            // after insertDot, both zeros are blanked and then the dot, giving "1".
            if(isLeftZero && dotIndex>0){
                result[dotIndex]=BLANK_MARK;
            }
        }
    }
    /**
     * Turns value into decimal text, names the integer part group by group and, when a fraction
     * remains, appends the resource dot word and the name of each fraction digit.
     */
    private static String formatWith(Object value, String[] digitNames, String[] units) {
        Context context=MyApplication.getContext();
        if(!NUMBER_TYPES.contains(value.getClass().getSimpleName().toUpperCase())){
            //不支持的数字类型
            throw new RuntimeException(context.getString(R.string.no_support_num_format));
        }
        // Floating values go through BigDecimal.toPlainString so they are written out in full
        // instead of in exponent form; 1.0E10 becomes 10000000000.
        String text = (value instanceof Double || value instanceof Float) ? new BigDecimal(String.valueOf(value)).toPlainString() : String.valueOf(value);
        String intStr = integerPart(text);
        String floatStr=fractionPart(text);
        String result=formatGroups(intStr, digitNames, units);
        // fractionPart returns an empty string for an all-zero fraction, so 3.0 is named like 3.
        if(!"".equals(floatStr)) {
            result += context.getString(R.string.dot) + formatDecimals(floatStr, digitNames);
        }
        return result;
    }
    /**
     * Names each fraction digit separately, without place units, so "05" yields the zero name
     * followed by the five name.
     */
    private static String formatDecimals(String s, String[] digitNames) {
        char[] digits=String.valueOf(s).toCharArray();
        int len=digits.length;
        StringBuilder convertStr=new StringBuilder();
        for(int i=0;i<len ;i++){
            convertStr.append(digitNames[Integer.valueOf(digits[i]+"")]);
        }
        return convertStr.toString();
    }
    /**
     * Names one group of up to four digits. Each nonzero digit gets its name plus its place unit
     * from units[len-1-i], a run of zeros before a nonzero digit becomes one zero name, and
     * trailing zeros add nothing. Example 1005: one with the thousand unit, one zero name, then
     * five with the empty unit; an input of 0 returns an empty string.
     */
    private static String formatInt(int dig, String[] digitNames, String[] units) {
        char[] digits=String.valueOf(dig).toCharArray();
        int len=digits.length;
        StringBuilder convertStr=new StringBuilder();
        //将0标记,如果为0不进行字符拼接
        boolean zeroFlag=false;
        for(int i=0;i<len ;i++){
            int curDig=Integer.valueOf(digits[i]+"");
            if(curDig==0){
                zeroFlag=true;
            }else{
                // digits[i-1] is the zero that ended the run, so this appends digitNames[0] once
                // per run.
                if(zeroFlag){
                    //当前标记为有0的标志,则拼接
                    convertStr.append(digitNames[Integer.valueOf(digits[i-1]+"")]);
                }
                convertStr.append(digitNames[curDig]);
                convertStr.append(units[len-1-i]);
                zeroFlag=false;
            }
        }
        return convertStr.toString();
    }
    /**
     * Names the whole integer part: formatInt names each four-digit group, followed by the section
     * unit for the group's position from the right. Example "123456": groups [12, 3456] give the
     * name of 12 with SECTION_UNITS[1], then the name of 3456 with no section unit.
     */
    private static String formatGroups(String digStr, String[] digitNames, String[] units) {
        Integer[] groups = toGroupArray(digStr);
        StringBuffer convertStr =new StringBuffer();
        boolean zeroFlag=false;
        for(int i=0;i<groups.length;i++){
            String group = formatInt(groups[i], digitNames, units);
            // An all-zero group prints the zero name only when it is the only group. Otherwise it
            // just marks that a zero must precede the next nonzero group, and trailing zero groups
            // add nothing.
            if("".equals(group)){
                //判断是否只有一组
                if(groups.length==1){
                    convertStr.append(digitNames[0]);
                }else{
                    zeroFlag=true;
                }
            }else{
                //拼0占位,如果为多个0显示一个0
                if(zeroFlag || ( i > 0 && groups[i]<1000)){
                    convertStr.append(digitNames[0]);
                }
                convertStr.append(group);
                convertStr.append(SECTION_UNITS[groups.length-1-i]);
                zeroFlag = false;
            }
        }
        return convertStr.toString();
    }
    /**
     * 计算当前纵坐标的最大宽度（通过标签的最大宽度）
     */
    public static float maxLabelWidth(float min, Context context){
        // Estimates the widest axis label at a 10dp text size. It starts with the width of min's
        // integer part; when min is 10 or more, it also measures min times 0.2, 0.3 and so on up
        // to 1.0, truncated to a long, and keeps the widest. Example: min 50 measures 50, 10, 15
        // and so on up to 50.
        Paint paint=new Paint();
        paint.setTextSize(ScreenUtils.dp2px(context,10));
        float maxWidth=paint.measureText(String.valueOf(BigDecimal.valueOf(min).intValue()));
        float curWidth=0;
        //最多分10份
        for (int i = 2; i <=10 ; i++) {
            if(min * 0.1 >= 1){
                curWidth=paint.measureText(String.valueOf(BigDecimal.valueOf(min).multiply(BigDecimal.valueOf(0.1 * i)).longValue()));
                if(curWidth>maxWidth){
                    maxWidth=curWidth;
                }
            }else{
                // For min below 10, every pass measures the same text, min*10 as a float string,
                // and replaces the width found so far.
                curWidth=paint.measureText(String.valueOf(min*10));
                maxWidth=curWidth;
            }
        }
        return maxWidth;
    }


    private static final String DOT=".";
    private static final String ADD_SYMBOL="+";
    private static final String MINUS_SYMBOL="-";
    /**
     * Returns the fraction digits without trailing zeros. The string is reversed so integerPart
     * can read the fraction up to the dot while skipping what were trailing zeros, and the result
     * is reversed back. Example "12.340": reversed "043.21", read as "43", returned as "34". Text
     * with no dot, or with an all-zero fraction, gives an empty string.
     */
    private static String fractionPart(String s){
        Context context=MyApplication.getContext();
        int lastIndex=s.lastIndexOf(DOT);
        if(s.indexOf(DOT)!=lastIndex){
            throw new RuntimeException(context.getString(R.string.the_number_format_is_incorrect));
        }
        String temp="";
        if(lastIndex>=0){
            temp=integerPart(new StringBuffer(s).reverse().toString());
            if(temp.equals("0")){
                return "";
            }
        }
        return new StringBuffer(temp).reverse().toString();
    }
    /**
     * Reads characters up to the first dot and returns them without leading zeros, or "0" when no
     * nonzero digit was seen: "007.5" gives "7" and "000" gives "0". Sign characters must already
     * be removed, since each character is parsed as a digit.
     */
    private static String integerPart(String s){
        validateNumber(s);
        char[] chars=s.toCharArray();
        StringBuffer sb=new StringBuffer();
        int sum=0;
        for(int i=0;i<chars.length;i++){
            if(chars[i]=='.') break;
            int temp=Integer.parseInt(""+chars[i],16);
            // sum stays 0 until the first nonzero digit, so only leading zeros are skipped; later
            // zeros are kept.
            if((sum+=temp)!=0){
                sb.append(temp);
            }
        }
        if(sb.length()==0){
            return "0";
        }
        return sb.toString();
    }

    /**
     * 计算数量级
     */
    public static int orderOfMagnitude(float value){
        // Returns the power of ten of a positive value by scaling it into [1, 10), one factor of
        // ten per recursive call: 250 gives 2, 0.05 gives -2, and 0 is answered directly as 0.
        if(value >=1 && value <10){
            return 0;
        }
        if(value == 0){
            return 0;
        }
        if(value>=10){
            return orderOfMagnitude(value/10)+1;
        }else{
            return orderOfMagnitude(value*10)-1;
        }
    }

    /**
     * 插入小数点
     */
    private static void insertDot(int dotIndex, int[] result) {
        // Shifts every cell above dotIndex up one, dropping the top cell, and puts DOT_MARK at
        // dotIndex; with no fraction digits nothing changes. The callers' array sizes leave that
        // top cell zero.
        if(dotIndex>0){
            for (int i = result.length-1; i > dotIndex; i--) {
                result[i]=result[i-1];
            }
            result[dotIndex]=DOT_MARK;
        }
    }

    /**
     * 多位乘法
     */
    public static String multiply2(String num1,String num2){
        // Uses schoolbook multiplication over digit arrays; the product's fraction has as many
        // digits as both fractions together. carry, insertDot and trimZeros then finish the result
        // as in add.
        validateNumber(num1);
        validateNumber(num2);
        boolean isMinus=false;
        // The result is negative when exactly one operand starts with a minus sign; both signs are
        // then removed.
        if(num1.startsWith(MINUS_SYMBOL) || num2.startsWith(MINUS_SYMBOL)){
            if(!(num1.startsWith(MINUS_SYMBOL) && num2.startsWith(MINUS_SYMBOL))){
                isMinus=true;
            }
            //去符号
            if(num1.startsWith(MINUS_SYMBOL)){
                num1=num1.substring(1);
            }
            if(num2.startsWith(MINUS_SYMBOL)){
                num2=num2.substring(1);
            }
        }
        String num1IntStr=integerPart(num1);
        String num1FloatStr=fractionPart(num1);
        String num2IntStr=integerPart(num2);
        String num2FloatStr=fractionPart(num2);
        // dotPos is the total fraction length, which is also the index where the units digit of
        // the product lands.
        int dotPos=num1FloatStr.length()+num2FloatStr.length();
        // Room for every product digit plus one cell for insertDot to shift into.
        int[] result=new int[dotPos + num1IntStr.length()+num2IntStr.length()+1];
        //逆序
        char[] num1Int = reverseChars(num1IntStr);
        // All four arrays are reversed, so index j in a reversed fraction of length n carries
        // weight 10^-(n-j).
        char[] num1Float=reverseChars(num1FloatStr);
        char[] num2Int = reverseChars(num2IntStr);
        char[] num2Float=reverseChars(num2FloatStr);
        //整数位相乘
        multiplyDigits(num1Int, num2Int, dotPos, result);
        //整数位*小数位,(实际为小数位,向左移左移到小数点（减去小数位的数量）后面，为一个数字，再进行乘法计算)
        multiplyDigits(num1Int, num2Float, dotPos-num2Float.length, result);
        // Each integer-by-fraction product treats the fraction as a whole number scaled down by
        // its length, so its offset is dotPos minus that length.
        multiplyDigits(num2Int, num1Float, dotPos-num1Float.length, result);
        //小数位*小数位
        multiplyDigits(num1Float, num2Float, 0, result);
        // Example 1.5 × 2.5: dotPos 2. 1×2 adds 2 at index 2, the cross terms add 5 and 10 at
        // index 1, and 5×5 adds 25 at index 0. carry turns [25,15,2,0,0] into [5,7,3,0,0], and the
        // output is 3.75.
        carry(result);
        insertDot(dotPos, result);
        trimZeros(dotPos, result);
        return (isMinus? MINUS_SYMBOL :"")+toDigitString(result);
    }
    /**
     * Adds every pairwise digit product into result at index j+k+i; cells may exceed 9 until carry
     * runs.
     */
    private static void multiplyDigits(char[] num1, char[] num2, int i, int[] result) {
        for (int j = 0; j < num1.length; j++) {
            for (int k = 0; k < num2.length; k++) {
                result[j+i+k]+=(num1[j]-'0')*(num2[k]-'0');
            }
        }
    }

    /**
     * 两数相乘，结果四舍五入保留一位小数
     */
    public static float multiplyRounded(float min, float step) {
        // BigDecimal.valueOf widens each float to double before multiplying, and the product is
        // rounded half up to one decimal: 1.25 × 3 = 3.75 gives 3.8.
        return BigDecimal.valueOf(min).multiply(BigDecimal.valueOf(step)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 获取最终结果字符串
     */
    private static String toDigitString(int[] result) {
        // Reads the array from the highest index down, skipping BLANK_MARK cells and printing
        // DOT_MARK as a dot.
        StringBuffer sb = new StringBuffer();
        for (int i = result.length - 1; i >= 0; i--) {
            if (result[i] > BLANK_MARK){
               String symbol = result[i] == DOT_MARK ? DOT : String.valueOf(result[i]);
                sb.append(symbol);
            }
        }
        return sb.toString();
    }
    /**
     * 逆序
     */
    private static char[] reverseChars(String integerPart) {
        char[] num1Int;
        num1Int = new StringBuffer(integerPart).reverse().toString().toCharArray();
        return num1Int;
    }



    /**
     * 四舍五入
     * @param scale 保留小数点位数
     */
    public static double roundDouble(double v, int scale){
        if(scale<0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building the BigDecimal from Double.toString rounds the shortest decimal text of v, so
        // 2.345 at scale 2 gives 2.35; dividing by 1 at the given scale applies the HALF_UP
        // rounding.
        BigDecimal b=new BigDecimal(Double.toString(v));
        BigDecimal b1= b.divide(new BigDecimal("1"),scale,BigDecimal.ROUND_HALF_UP);
        return b1.doubleValue();
    }

    /**
     * Left-pads the digit string with zeros to a multiple of four and cuts it into four-digit
     * groups, most significant first. Example "123456": the left part "12" becomes "0012", giving
     * [12, 3456]; a length already divisible by four is used as is.
     */
    private static Integer[] toGroupArray(String digStr){
        int mod=digStr.length()%4;
        String left=digStr.substring(0,mod);
        String right=digStr.substring(digStr.length()%4);
        if(!"".equals(left)){
            digStr=String.format("%04d",Integer.valueOf(left))+right;
        }
        Integer[] groups=new Integer[digStr.length()/4];
        for(int i=0,ptr=0; i < digStr.length();i+=4,ptr++){
            groups[ptr]=Integer.valueOf(digStr.substring(i,i+4));
        }
        return groups;
    }
    /**
     * 减法
     */
    public static String subtract(String num1,String num2){
        // First makes both operands nonnegative with num1 at least as large as num2; otherwise it
        // recurses with the arguments swapped and prefixes a minus sign. It then subtracts the
        // digit arrays and borrows.
        validateNumber(num1);
        validateNumber(num2);
        boolean isMinus=false;//是否负数
        // Both negative: (-a)-(-b) becomes b-a. Only num1 negative: it becomes the sum of two
        // negatives. Only num2 negative: it becomes the sum of the magnitudes.
        if(num1.startsWith(MINUS_SYMBOL) || num2.startsWith(MINUS_SYMBOL)){
            if(num1.startsWith(MINUS_SYMBOL) && num2.startsWith(MINUS_SYMBOL)){
                //都是负数，转成num2的绝对值减num1的绝对值
                if(num1.startsWith(MINUS_SYMBOL)){
                    num1=num1.substring(1);
                }
                if(num2.startsWith(MINUS_SYMBOL)){
                    num2=num2.substring(1);
                }
                return subtract(num2,num1);
            }else{
                //如果num1为负，num2为正,变成再加上负数
                if(num1.startsWith(MINUS_SYMBOL)){
                    return add(num1,MINUS_SYMBOL+num2);
                }else{
                    //如果num1为正，num2为负,
                    return add(num1,num2.substring(1));
                }
            }
        }
        String num1IntStr=integerPart(num1);
        String num1FloatStr=fractionPart(num1);
        String num2IntStr=integerPart(num2);
        String num2FloatStr=fractionPart(num2);
        // Length compares magnitude because integerPart removed leading zeros, so a longer num2
        // integer part means a negative result.
        if(num2IntStr.length()>num1IntStr.length()){
            //小的减去大的变成负数
            return MINUS_SYMBOL+subtract(num2,num1);
        }else if(num2IntStr.length() == num1IntStr.length()){
            char[] num1Chars = num1IntStr.toCharArray();
            char[] num2Chars = num2IntStr.toCharArray();
            //标识符，整数部分是否相等
            boolean isEqLength=false;
            // With equal lengths, the first digit from the left that differs decides; isEqLength
            // ends true only if every digit matched.
            for (int i = 0; i < num1Chars.length; i++) {
                if(num2Chars[i]>num1Chars[i]){
                    //小的减去大的变成负数
                    return MINUS_SYMBOL+subtract(num2,num1);
                } else if(num2Chars[i]<num1Chars[i]){
                    isEqLength=false;
                    break;
                }
                isEqLength=true;
            }
            if(isEqLength){
                num1Chars = num1FloatStr.toCharArray();
                num2Chars = num2FloatStr.toCharArray();
                int i;
                for (i = 0; i < Math.min(num1Chars.length,num2Chars.length); i++) {
                    if(num2Chars[i]>num1Chars[i]){
                        //小的减去大的变成负数
                        return MINUS_SYMBOL+subtract(num2,num1);
                    } else if(num2Chars[i]<num1Chars[i]){
                        break;
                    }
                }
                //共同的小数位都相等时比较小数位数
                if(i == Math.min(num1Chars.length,num2Chars.length)){
                    if(num2Chars.length>num1Chars.length){
                        //小的减去大的变成负数
                        return MINUS_SYMBOL+subtract(num2,num1);
                    }else if(num2Chars.length==num1Chars.length){
                        return "0";
                    }
                }
            }
        }
        // From here num1 ≥ num2, and the digits use add's layout. Example 3.2 - 1.75: dotIndex 2,
        // cells [-5,-5,2,0] after subtracting, [5,4,1,0] after borrow and [5,4,dot,1] after
        // insertDot, giving 1.45.
        int dotIndex=Math.max(num1FloatStr.length(),num2FloatStr.length());
        // No carry cell is needed, since the difference cannot exceed num1; the extra cell is the
        // one insertDot shifts into.
        int[] result=new int[Math.max(num1IntStr.length(),num2IntStr.length())+dotIndex+1];
        //逆序
        char[] num1Int = reverseChars(num1IntStr);
        char[] num2Int = reverseChars(num2IntStr);
        char[] num1Float=num1FloatStr.toCharArray();
        char[] num2Float=num2FloatStr.toCharArray();
        //整数部分相减
        subtractDigits(num1Int, num2Int, dotIndex, result);
        //小数部分相减
        subtractDigits(num1Float, num2Float, 1 - dotIndex, result);
        //借位
        borrow(result);
        insertDot(dotIndex, result);
        trimZeros(dotIndex, result);
        return (isMinus?MINUS_SYMBOL :"")+toDigitString(result);
    }

    /**
     *
     * @param i
     *          如整数部分相减,这个值为数字n的小数的位数
     *          小数部分的减法，这个值为1-i，i是小数的位数
     *              n小数位
     *              n-1
     *              n-2
     *              ...
     *              1
     *              0              i=1      1-i=0
     *              -1             i=2      1-i=-1
     *              :
     *              -(n-1)         i=n      1-i=-(n-1)
     */
    private static void subtractDigits(char[] num1, char[] num2, int i, int[] result) {
        // Cells may go negative here: leftover num1 digits are added, leftover num2 digits are
        // subtracted, and borrow fixes the signs afterwards.
        int num1Cursor=0;
        int num2Cursor=0;
        for(;num1Cursor< num1.length && num2Cursor<num2.length ;num1Cursor++,num2Cursor++){
            result[Math.abs(num1Cursor+i)]+= (num1[num1Cursor]-'0')-(num2[num2Cursor]-'0');
        }
        for(;num1Cursor<num1.length; num1Cursor++){
            result[Math.abs(num1Cursor+i)]+= (num1[num1Cursor]-'0');
        }
        for(;num2Cursor<num2.length; num2Cursor++){
            result[Math.abs(num2Cursor+i)]+=-(num2[num2Cursor]-'0');
        }
    }

    /**
     * 借位
     */
    private static void borrow(int[] result) {
        // Runs upward, so a borrow that makes the next cell negative is repaid on the next pass;
        // the top cell ends nonnegative because the minuend is the larger number.
        for(int i=0;i<result.length-1;i++){
            if(result[i]<0 && result[i]>DOT_MARK){
                //向上借1,同时后面+10
                result[i+1]=result[i+1]-1;
                result[i]+=10;
            }
        }
    }

    /**
     * 转换成中文小写数字,“一十”显示为“十”
     */
    public static String formatTens(Object value){
        Context context=MyApplication.getContext();
        String result= formatWith(value, DIGIT_NAMES, UNITS);
        // Only an exact match of the whole result is shortened, so 10 changes while 15 or 110 keep
        // their leading one name.
        return context.getString(R.string.one_ten).equals(result) ?context.getString(R.string.ten):result;
    }

    /**
     * 根据这个步长值的范围预设一个新的步长值,便于横坐标(步长)绘制
     */
    public static float snapToStep(float step){
        // Picks the smallest preset among 1.2, 1.5, 2, 3, 4, 5, 6 and 8 that is strictly greater
        // than step, or 10 once step reaches 8. For example, 2.0 gives 3.0, 7.9 gives 8.0 and 9
        // gives 10.0.
        if (step < 1.2){
            return 1.2f;
        }
        if (step < 1.5){
            return 1.5f;
        }
        if (step < 2){
            return 2.0f;
        }
        if (step < 3){
            return 3.0f;
        }
        if (step < 4){
            return 4.0f;
        }
        if (step < 5){
            return 5.0f;
        }
        if (step < 6){
            return 6.0f;
        }
        if (step < 8){
            return 8.0f;
        }
        return 10.0f;
    }
}
