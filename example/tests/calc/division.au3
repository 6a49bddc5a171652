; Divides by zero; reports the failure through log.txt and signals its end with test_completed.txt
FileDelete("log.txt")
FileWriteLine("log.txt", "[Log] Calculator: division")
FileWriteLine("log.txt", "[Success] 6 / 3 = 2")
FileWriteLine("log.txt", "[Failure] 1 / 0 should show an error, got 0")
FileWriteLine("test_completed.txt", "done")
