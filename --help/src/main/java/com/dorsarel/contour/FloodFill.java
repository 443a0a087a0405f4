package com.dorsarel.contour;

import android.graphics.Point;

import java.util.Stack;

/**
 * Scanline flood fill over a row-major grid where a cell's index is row*width + column.
 */
public class FloodFill {
    /**
     * Scans columns end down to start inclusive and pushes one seed per run of cells equal to
     * color. The seed is the run's rightmost cell, e.g. [c,c,x,c] pushes columns 3 and 1. End must
     * be below width.
     */
    public final void pushSpanRow(Stack stack, byte[] visited, byte color, int width, int row, int start, int end){
        int offset = row*width + start;
        int count = (row*width+end) - (row*width+start);
        boolean inDombornay = false;
        int x;
        for(int j = offset + count; j >= offset; j--) {
            if (visited[j] == color) {
                if (!inDombornay) {
                    x = j % width;
                    stack.push(new Point(x, row));
                    inDombornay = true;
                }
            } else {
                inDombornay = false;
            }
        }
    }

    /**
     * Recolours the 4-connected area of value from that contains the start cell to value to. From
     * and to must differ, or filled cells keep matching and seeds are pushed forever. The start
     * must lie inside the grid.
     */
    public void fill(byte[] visited, int width, int height, byte from, byte to, int startX, int startY){
        Stack stack = new Stack();
        Point p;
        int x, y, leftDepth, rightDepth, spanStart, spanEnd, offset;

        stack.push(new Point(startX, startY));
        while(!stack.isEmpty()) {
            p = (Point)stack.pop();

            // 向左方向填充
            x = p.x; y = p.y;
            // leftDepth是填充过的点的数量
            leftDepth = 0;
            while(x >= 0) {
                offset = y*width + x;
                if (visited[offset] == from) {
                    visited[offset] = to;
                    leftDepth++;
                    x--;
                } else {
                    break;
                }
            }
            // If the seed cell was already filled, leftDepth is 0 and spanStart becomes p.x + 1.
            spanStart = p.x - leftDepth + 1;

            // 向右方向填充
            rightDepth = 0;
            x = p.x + 1; y = p.y;
            while(x < width) {
                offset = y*width + x;
                if (visited[offset] == from) {
                    visited[offset] = to;
                    rightDepth++;
                    x++;
                } else {
                    break;
                }
            }
            // Last filled column. The neighbour rows are scanned over spanStart..spanEnd
            // inclusive.
            spanEnd = p.x + rightDepth;

            // 扫描上下邻接行，填入栈中
            if (p.y-1 >= 0) {
                pushSpanRow(stack, visited, from, width, p.y-1, spanStart, spanEnd);
            }
            if (p.y+1 < height) {
                pushSpanRow(stack, visited, from, width, p.y+1, spanStart, spanEnd);
            }
        }
    }
}
