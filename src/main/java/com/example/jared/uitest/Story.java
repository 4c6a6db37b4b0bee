/*
 * Loads a story from an app asset into a map of numbered records, then works out which record or
 * records follow the current one. ReadInfo must run first, since it fills section keyed by each
 * record's position. LoadNextIndex then reads currentindex, which SetCurrentIndex sets, and writes
 * its result into nextindex or the candidate fields. Its return code tells the caller which of
 * those fields to read. ABCD carries the last option letter between calls, so a later "F" record
 * can go back to it. Words holds the four fields of one record.
 */
package com.example.jared.uitest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Story //书本类
{
    /**
     * Keys are record positions assigned by ReadInfo, from 0 to count-1.
     */
    private Map<Integer,Words> section;//词句
    public int currentindex;//当前段落Index
    public int nextindex;//下节Index
    public int Aindex;//候选Index
    public int Bindex;//候选Index
    public int Cindex;//候选Index
    public int Xindex;//随机应变Index
    public int Yindex;//随机应变Index
    public int Zindex;//随机应变Index
    public String info;//整篇字符串
    public String Filename;//文件名 用于保存记录
    public boolean[] XYZ;//是否已触发随机应变
    /**
     * Set by the E branches whose findID is A to D and read by the F branch; it starts as "A".
     */
    public String ABCD;//上次校正选项

    public Story()//初始设置
    {
        section =new HashMap<Integer,Words>();
        currentindex=0;
        Filename="";
        XYZ=new boolean[]{false,false,false};
        ABCD="A";
    }

    public boolean SetCurrentIndex(int i)
    {
        currentindex=i;
        return true;
    }

    public int GetCurrentIndex()
    {
        return currentindex;
    }

    /**
     * A key with no record gives a NullPointerException here, and the same holds for GetSubject.
     */
    public  String GetContent(int i)
    {
        return section.get(i).contents;
    }

    public String GetSubject(int i)
    {
        return section.get(i).subject;
    }

    /**
     * Return codes: 1 means nextindex was set by an L record or an E jump, 2 means an E record
     * found an L record with its own findID, 3 means Aindex and Bindex (and Cindex, or -1) were
     * set, 4 means Xindex, Yindex and Zindex were set, 0 means a reset record, and -1 means no
     * match or an unknown code.
     */
    public int LoadNextIndex()
    {
        int count=0;
        Words tsection = section.get(currentindex);
        // An L record just advances to the next key, so current 5 gives nextindex 6, without
        // checking that key 6 exists.
        if(tsection.code.equals("L")) //该段为非核心段落
        {
            nextindex=currentindex+1;
            return 1;
        }
        else if(tsection.code.equals("E"))//该段为查找段落
        {
            if(tsection.findID.equals("0")) //重置
            {
                return 0;
            }else if(tsection.findID.equals("A"))//重查
            {
                // Takes the first L record whose findID is "F" in the map's iteration order, and
                // stores the letter so the F branch can return to it.
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    if(e.getValue().findID.equals("F")&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        ABCD="A";
                        return 1;
                    }
                }
                return -1;
            }else if(tsection.findID.equals("B"))//重查
            {
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    if(e.getValue().findID.equals("F")&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        ABCD="B";
                        return 1;
                    }
                }
                return -1;
            }else if(tsection.findID.equals("C"))//重查
            {
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    if(e.getValue().findID.equals("F")&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        ABCD="C";
                        return 1;
                    }
                }
                return -1;
            }else if(tsection.findID.equals("D"))//重查
            {
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    if(e.getValue().findID.equals("F")&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        ABCD="D";
                        return 1;
                    }
                }
                return -1;
            }else if(tsection.findID.equals("F")) //重查上次点的开头句
            {
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    // Finds the first L record tagged with the letter stored by the last A to D
                    // jump.
                    if(e.getValue().findID.equals(ABCD)&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        return 1;
                    }
                }
                return -1;
            }else//重查上段
            {
                for (Map.Entry<Integer,Words> e : section.entrySet())
                {
                    if(e.getValue().findID.equals(tsection.findID)&&e.getValue().code.equals("L"))
                    {
                        nextindex=e.getKey();
                        return 2;
                    }
                }
                return -1;
            }
        }
        else if(tsection.code.equals("S")) //该段为三条随机抽取之一
        {
             // Collects up to three L records that share this record's findID, and returns as soon
             // as the third one is found.
             for (Map.Entry<Integer,Words> e : section.entrySet())//顺序遍历词句 取前3条
             {
                 if(e.getValue().findID.equals(tsection.findID)&&e.getValue().code.equals("L"))
                 {

                     if(count==0)
                     {
                         Aindex=e.getKey();
                         count=1;
                     }
                     else if (count==1)
                     {
                         Bindex=e.getKey();
                         count=2;
                     }
                     else if (count==2)
                     {
                         Cindex=e.getKey();
                         return 3;
                     }
                 }
             }
             // Two matches still count as a result, with Cindex set to -1 to mark the missing
             // third choice; with one match Aindex is overwritten but -1 is returned.
             if(count==2)
             {
                 Cindex=-1;
                 return 3;
             }
             return -1;
        }
        else if(tsection.code.equals("O")) //询问随机应变
        {
            // Unlike the S branch, fewer than three matches falls through to -1, although Xindex
            // or Yindex may already have been overwritten.
            for (Map.Entry<Integer,Words> e : section.entrySet())//顺序遍历词句 取前3条
            {
                if(e.getValue().findID.equals(tsection.findID)&&e.getValue().code.equals("L"))
                {

                    if(count==0)
                    {
                        Xindex=e.getKey();
                        count=1;
                    }
                    else if (count==1)
                    {
                        Yindex=e.getKey();
                        count=2;
                    }
                    else if (count==2)
                    {
                        Zindex=e.getKey();
                        return 4;
                    }
                }
            }
        }


        return -1;
    }

    public boolean ReadInfo(Context context,String filename)//读取故事至集合
    {

        InputStreamReader inputReader = null;
        try
        {
            inputReader = new InputStreamReader( context.getResources().getAssets().open(filename) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder Result = new StringBuilder();
            String line="";
            // Lines are joined with no separator, so a record may span several lines, but its line
            // breaks are lost.
            while((line = bufReader.readLine()) != null)
                  Result.append(line);

            info= Result.toString();
            // Records are split on '*' and fields on '#'; for example "L#1#Title#Hi*E#A#T#Go"
            // becomes record 0 with code L, findID 1, subject Title and contents Hi, and record 1
            // with code E.
            String[] parts = info.split("\\*");
            int count=parts.length;
            String[] fields ;
            // The map is cleared only after the whole asset has been read, so a failure to open or
            // read it keeps the old records. A record with fewer than four fields throws inside
            // the loop and is caught, which leaves a partly filled map, keeps the old Filename and
            // returns false.
            section.clear();
            for(int i=0; i<count;i++)
            {
                fields=parts[i].split("#");
                Words section1 =new Words(fields[0],fields[1],fields[2],fields[3]);
                section.put(i,section1);
            }

                Filename=filename;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (inputReader != null)
            {
                try
                {
                    inputReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
         }
        return false;
    }
    public class Words
    {
        public String code;
        public String contents;
        public String subject;
        public String findID;
        /**
         * The arguments come in the same order as the fields in the asset: code, findID, subject,
         * contents.
         */
        Words(String code,String findID,String subject,String contents)
        {
            this.findID=findID;
            this.code=code;
            this.subject=subject;
            this.contents=contents;
        }
    }


}
